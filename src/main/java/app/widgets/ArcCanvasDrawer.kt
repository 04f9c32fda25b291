package app.widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Canvas drawer that outlines a full circle and then strokes an arc segment over it.
 *
 * @param color the color of the full circle.
 * @param brush the brush to stroke the segment.
 * @param startAngle the start angle of the segment.
 * @param endAngle the end angle of the segment.
 */
class ArcCanvasDrawer(
    private val color: Color,
    private val brush: ShaderBrush,
    private val startAngle: Float,
    private val endAngle: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawscope: DrawScope) {
        val thinDPWidth = Stroke(width = with(drawscope) { 2.dp.toPx() })
        drawscope.drawArc(
            color = color,
            useCenter = false,
            startAngle = 0f,
            sweepAngle = 360f,
            style = thinDPWidth,
        )

        // If endAngle is below startAngle, the sweep is negative and the arc is drawn
        // counter-clockwise.
        val sweepAngle = endAngle - startAngle
        // The square cap extends each end of the segment past its angle by half the stroke width.
        val thickDPWidth = Stroke(width = with(drawscope) { 2.dp.toPx() }, cap = StrokeCap.Square)
        drawscope.drawArc(
            brush = brush,
            startAngle = startAngle - 90,
            sweepAngle = sweepAngle,
            useCenter = false,
            style = thickDPWidth,
        )
    }
}
