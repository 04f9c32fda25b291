package app.widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Canvas drawer of circularProgressView: outlines a full circle in indicatorColor and then strokes
 * the segment from startAngle to endAngle over it in progressColor.
 */
class ArcDrawLambda(
    private val indicatorColor: Color,
    private val startAngle: Float,
    private val endAngle: Float,
    private val progressColor: Color
) : (DrawScope) -> Unit {
    override fun invoke(drawscope: DrawScope) {
        val stroke = Stroke(width = with(drawscope) { 2.dp.toPx() })
        drawscope.drawArc(color = indicatorColor, startAngle = 0f, sweepAngle = 360f, useCenter = false, style = stroke)
        drawscope.drawArc(
            color = progressColor,
            startAngle = startAngle - 90,
            sweepAngle = endAngle - startAngle,
            useCenter = false,
            style = Stroke(width = with(drawscope) { 2.dp.toPx() }, cap = StrokeCap.Square),
        )
    }
}
