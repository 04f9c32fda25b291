/*
 * Paints a small circular progress indicator onto a DrawScope. It draws a 16dp ring in trackColor,
 * then a round-capped arc in progressColor over it, both 4dp wide.
 */
package app.widgets

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/** Draws a full track ring and, on top of it, the progress arc from startAngle to endAngle. */
class ContentLambda(
    private val trackColor: Color,
    private val startAngle: Float,
    private val endAngle: Float,
    private val progressColor: Color
) : (DrawScope) -> Unit {
    
    override fun invoke(scope: DrawScope) {
        val size = 16.dp
        
        val canvasSize = Size(scope.run { size.toPx() }, scope.run { size.toPx() })
        
        // The 4dp shift plus half of the 4dp stroke puts the ring between 2dp and 22dp from the
        // origin. The finally block undoes the shift even if drawing throws.
        val dx = scope.run { 4.dp.toPx() }
        val dy = scope.run { 4.dp.toPx() }
        scope.drawContext.transform.translate(dx, dy)
        try {
            scope.drawArc(trackColor, 0f, 360f, false, Offset.Zero, canvasSize, style = Stroke(width = scope.run { 4.dp.toPx() }))
            // drawArc measures 0° at three o'clock, so subtracting 90 moves angle 0 to twelve
            // o'clock. For example, startAngle 0 and endAngle 90 sweep a quarter turn clockwise
            // from the top.
            scope.drawArc(progressColor, startAngle - 90f, endAngle - startAngle, false, Offset.Zero, canvasSize, style = Stroke(width = scope.run { 4.dp.toPx() }, cap = StrokeCap.Round))
        } finally {
            scope.drawContext.transform.translate(-dx, -dy)
        }
    }
}
