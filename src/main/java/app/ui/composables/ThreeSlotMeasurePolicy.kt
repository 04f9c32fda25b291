/*
 * Measures leading, trailing and title children found by layoutId. The side slots are measured
 * first with minimum sizes dropped. The title is then limited to the space between them, after
 * 16dp of outer padding and an 8dp gap beside each side slot. The layout fills the incoming
 * maximum width and height, and positions are left to TitleRowPlacer. A missing side slot reserves
 * only the padding on its side.
 */
package app.ui.composables

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

// Measures a row with leading, trailing and title slots; the title gets the width left between the side slots.
object ThreeSlotMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)

        // The side slots are measured first because the title's width limit depends on their
        // widths.
        val startP = measurables.find { it.layoutId == BootloaderMigrationStep.Leading }?.measure(looseConstraints)
        val endP = measurables.find { it.layoutId == BootloaderMigrationStep.Trailing }?.measure(looseConstraints)

        val width = constraints.maxWidth
        val height = constraints.maxHeight

        val padding = 16.dp.roundToPx()
        val spaceBetween = 8.dp.roundToPx()

        // At density 1, width 400, leading slot 48 and no trailing slot give titleMinX 72 and
        // titleMaxX 384, so the title may be up to 312 wide.
        val titleMinX = startP?.let { it.width + padding + spaceBetween } ?: padding
        val titleMaxX = width - (endP?.let { it.width + padding + spaceBetween } ?: padding)

        // When the side slots overlap, the limit becomes 0 rather than negative.
        val titleBoundedConstraints = looseConstraints.copy(
            maxWidth = (titleMaxX - titleMinX).coerceAtLeast(0)
        )
        val titleP = measurables.find { it.layoutId == BootloaderMigrationStep.Title }?.measure(titleBoundedConstraints)

        return layout(width, height, placementBlock = TitleRowPlacer(
            startPadding = padding,
            height = height,
            width = width,
            titleX = titleMinX,
            titleMaxX = titleMaxX,
            startPlaceable = startP,
            endPlaceable = endP,
            titlePlaceable = titleP
        ))
    }
}
