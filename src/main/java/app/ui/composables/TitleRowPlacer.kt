/*
 * Runs as the placement block built by ThreeSlotMeasurePolicy. Each child is centred vertically in
 * the row's height, and the side slots are inset by startPadding; placeRelative mirrors the
 * positions in right-to-left layouts.
 */
package app.ui.composables

import androidx.compose.ui.layout.Placeable
import kotlin.math.max

// Places the leading and trailing slots at the row's edges and centers the title, clamped between them.
class TitleRowPlacer(
    val startPadding: Int,
    val height: Int,
    val width: Int,
    val titleX: Int,
    val titleMaxX: Int,
    val startPlaceable: Placeable?,
    val endPlaceable: Placeable?,
    val titlePlaceable: Placeable?
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            startPlaceable?.let { p -> p.placeRelative(startPadding, (height - p.height) / 2) }
            endPlaceable?.let { p -> p.placeRelative(width - startPadding - p.width, (height - p.height) / 2) }
            titlePlaceable?.let { p ->
                val centeredX = (width - p.width) / 2
                // With width 400 and a title 100 wide, the centre is 150, and the range 72 to 284
                // leaves it there. A larger titleX pushes the title right, and max keeps the range
                // valid when the title is wider than the space.
                val finalTitleX = centeredX.coerceIn(titleX, max(titleX, titleMaxX - p.width))
                p.placeRelative(finalTitleX, (height - p.height) / 2)
            }
        }
    }
}
