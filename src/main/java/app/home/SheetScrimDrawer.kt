/*
 * Draws a full-area scrim behind a bottom sheet, tinted by how far the sheet has been opened.
 * Progress is the share of the usable height (sheetHeight minus the top inset in pixels) that the
 * sheet offset has uncovered, clamped to 0..1. When filled is set, the full colour is drawn
 * whatever the progress; otherwise the colour blends from partialColor to fullColor over the first
 * 15% of progress.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.home

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp

class SheetScrimDrawer(
    val sheetHeight: Float,
    val inset: Dp,
    val sheetState: SheetState,
    val filled: Boolean,
    val fullColor: Color,
    val partialColor: Color
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val drawScope = p0 as DrawScope
        // requireOffset throws before the sheet has an offset, and runCatching turns that into
        // null so the fallback below picks 0 or 1 from the settled value.
        val rawOffset = runCatching { sheetState.requireOffset() }
        val offset: Float? = rawOffset.getOrNull()
        val topInsetPx = with(drawScope) { inset.toPx() }
        val usable = sheetHeight - topInsetPx
        // For example, a usable height of 1000 px with an offset of 700 px gives progress 0.3.
        val progress: Float = if (offset == null || usable <= 0f) {
            if (sheetState.currentValue == SheetValue.PartiallyExpanded) 0f else 1f
        } else {
            ((usable - offset) / usable).coerceIn(0f, 1f)
        }

        if (filled) {
            drawScope.drawRect(fullColor)
        } else {
            // A progress of 0.075 gives 0.5, halfway between the two colours, and any progress of
            // 0.15 or more gives fullColor.
            val scrimProgress = (progress / 0.15f).coerceIn(0f, 1f)
            val scrimColor = lerp(partialColor, fullColor, scrimProgress)
            drawScope.drawRect(scrimColor)
        }
        return Unit
    }
}
