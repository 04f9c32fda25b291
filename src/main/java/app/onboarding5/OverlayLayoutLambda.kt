/*
 * Lays out a single child at a fixed dp size, centered on a given dp point, while the layout
 * itself takes the full incoming maximum size. Sizes are rounded to pixels before measuring, and
 * the center is converted at placement time.
 */
package app.onboarding5

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class OverlayLayoutLambda(
    private val widthDp: Float,
    private val heightDp: Float,
    private val centerXDp: Float,
    private val centerYDp: Float
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(measureScope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val widthPx = measureScope.run { widthDp.dp.roundToPx() }
        val heightPx = measureScope.run { heightDp.dp.roundToPx() }
        
        // Fixed constraints ignore the incoming ones, so the child is always exactly `widthPx` x
        // `heightPx`.
        val placeable = measurable.measure(Constraints.fixed(widthPx, heightPx))
        
        return measureScope.layout(constraints.maxWidth, constraints.maxHeight) {
            val centerX = centerXDp.dp.toPx()
            val centerY = centerYDp.dp.toPx()
            // For example, at density 2 with a width of 100dp and a center X of 50dp, the values
            // are 200px and 100px, so `xBase` = 100 - 100 = 0.
            val xBase = (centerX - widthPx / 2f).roundToInt()
            val yBase = (centerY - heightPx / 2f).roundToInt()
            
            placeable.place(xBase, yBase)
        }
    }
}
