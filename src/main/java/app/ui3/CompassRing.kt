/*
 * Draws a compass dial: a faint full ring, a gradient-filled sector for the selected azimuth range
 * with accent arcs over it, N/S/E/W labels, and up to two markers with dashed lines and arrow
 * heads. Compass angles run clockwise from the top, so each is shifted by −90° into canvas angles,
 * whose 0° points right. Layers are painted in call order (gray ring, fill, accent arcs, labels,
 * markers), so later layers sit on top. The raw Dp value of size is used directly as the drawing
 * extent.
 */
package app.ui3

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors

fun DrawScope.CompassRing(size: Dp, lowerMarker: Float?, upperMarker: Float?, startAngle: Float, endAngle: Float, textMeasurer: TextMeasurer, textStyle: TextStyle) {
    drawAzimuthArcs(this, 0f, 360f, size.value, Color.Gray.copy(alpha = 0.15f))
    val drawSize = size.value
    // The fill radius is inset 25 units from the edge; for size 200 it is 75 around center (100,
    // 100).
    val arcRadius = drawSize / 2 - 25f
    val center = Offset(drawSize / 2, drawSize / 2)
    val arcStart = startAngle - 90f
    val arcSweep = endAngle - 90f

    // Equal angles, or a gap of 360° or more, select the whole disc instead of a sector.
    val isFullCircle = startAngle == endAngle || kotlin.math.abs(startAngle - endAngle) >= 360f

    val arcRect = Rect(
        center.x - arcRadius,
        center.y - arcRadius,
        center.x + arcRadius,
        center.y + arcRadius
    )

    val path = Path().apply {
        if (isFullCircle) {
            // 1. Если это полный круг, просто берем весь прямоугольник окружности
            addOval(arcRect)
        } else {
            // 2. Иначе рисуем сектор между центром и дугой
            moveTo(center.x, center.y)
            // The arc is traced from the end angle back toward the start, so the sweep is always
            // zero or negative. For start 30, end 120: −60 − 30 = −90. For start 300, end 60,
            // which wraps past north: 210 − (−30) = 240 > 0, so the sweep becomes 240 − 360 =
            // −120.
            val sweep = if (arcStart - arcSweep > 0) arcStart - arcSweep - 360f else arcStart - arcSweep
            arcTo(
                rect = arcRect,
                startAngleDegrees = arcSweep,
                sweepAngleDegrees = sweep,
                forceMoveTo = false
            )
            // Closing back to the center turns the arc into a pie-slice sector.
            close()
        }
    }

    drawPath(
        path = path,
        brush = Brush.radialGradient(
            colors = listOf(
                AppColors.AccentSecondary.copy(alpha = 0.3f),
                AppColors.Accent.copy(alpha = 0.4f)
            ),
            center = center,
            radius = drawSize / 2
        )
    )
    // Accent arcs are drawn after the fill so they stay visible over the gradient.
    drawAzimuthArcs(this, startAngle, endAngle, size.value, AppColors.Accent)

    fun drawCompassLabel(text: String, x: Float, y: Float) {
        // Each label is measured on every draw and then centered on (x, y) using its measured
        // size.
        val result = textMeasurer.measure(text = text, style = textStyle)
        drawText(
            textLayoutResult = result,
            topLeft = Offset(x - result.size.width / 2f, y - result.size.height / 2f)
        )
    }

    // Labels sit at 60% of the half-size; for size 200 that is 60 units from the center.
    val labelDist = drawSize / 2 * 0.6f
    drawCompassLabel("N", center.x, center.y - labelDist)
    drawCompassLabel("S", center.x, center.y + labelDist)
    drawCompassLabel("W", center.x - labelDist, center.y)
    drawCompassLabel("E", center.x + labelDist, center.y)

    // For start 300, end 60, a marker at 10 passes the wrap-around test because 10 ≤ 60.
    lowerMarker?.let {
        // Проверка: находится ли маркер на дуге или вне ее?
        val normalAngle = if (startAngle <= endAngle) {
            // Обычный случай: дуга по часовой стрелке
            (it in startAngle..endAngle)
        } else {
            // Дуга проходит через 0
            (it >= startAngle || it <= endAngle)
        }

        val naturalColor = if (normalAngle) AppColors.Accent else Color.Gray

        drawTelescopeDashedLineForAzimut(
            angle = it,
            radius = size.value,
            color = naturalColor, // Цвет линии: акцентный или серый
            brush = Brush.linearGradient(
                colors = listOf(naturalColor.copy(alpha = 0f), naturalColor),
                start = Offset(0f, 0f),
                end = Offset(this.size.width, 0f)
            )
        )
        drawTelescopeArrowHeadForAzimut(naturalColor, it, size.value)
    }
    // The upper marker is always white with short 2/3 dp dashes and gets no in-range check.
    upperMarker?.let {
        drawTelescopeDashedLineForAzimut(it, size.value, Color.White, dashOn = 2.dp, dashOff = 3.dp)
        drawTelescopeArrowHeadForAzimut(Color.White, it, size.value)
    }
}
