/*
 * Paints a dial gauge onto a DrawScope in layers. First comes a faint track from 0 to 85, then a
 * gradient-filled wedge with an arc over the startAngle..endAngle range. After that come an
 * optional marker line and an optional indicator line, each with an arrowhead. Each layer is drawn
 * after the ones it should cover, so changing the call order changes what shows on top.
 */
package app.ui3

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class GaugeArcDrawer(
    private val size: Float,
    private val startAngle: Float,
    private val endAngle: Float,
    private val markerValue: Float?,
    private val indicatorValue: Float?
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // This track spans 0 to 85 whatever range is selected, and it is drawn first so every
        // later layer paints over it.
        drawScope.drawDialArc(
            startAngle = 0f,
            endAngle = 85f,
            dialSize = size,
            color = Color.Gray.copy(alpha = 0.15f)
        )

        // The wedge ends 30 px short of size and pivots at (0, size), so for angles between 0 and
        // 85 it opens upward and to the right.
        val radius = size - 30f
        val pivot = Offset(x = 0f, y = size)
        // Filled sector between the start and end angles, pivoting on the left edge
        val sectorPath = Path().apply {
            moveTo(x = pivot.x, y = pivot.y)
            // Compose measures angles clockwise from the positive x axis with y pointing down, so
            // negating endAngle places it above the pivot. With start 10 and end 40 the arc runs
            // from -40 to -10 degrees, and moveTo plus close join both ends to the pivot.
            arcTo(
                rect = Rect(
                    left = -radius,
                    top = size - radius,
                    right = radius,
                    bottom = size + radius
                ),
                startAngleDegrees = -endAngle,
                sweepAngleDegrees = endAngle - startAngle,
                forceMoveTo = false
            )
            close()
        }

        // The gradient is centred on the pivot with radius size, so it shades from the glow colour
        // at the pivot toward the active colour at the wedge's edge.
        drawScope.drawPath(
            path = sectorPath,
            brush = Brush.radialGradient(
                colors = listOf(
                    AppColors.rangeGlow.copy(alpha = 0.30f),
                    AppColors.rangeActive.copy(alpha = 0.40f)
                ),
                center = pivot,
                radius = size
            )
        )
        drawScope.drawDialArc(
            startAngle = startAngle,
            endAngle = endAngle,
            dialSize = size,
            color = AppColors.rangeActive
        )

        if (markerValue != null) {
            // Both bounds are inclusive, so a marker at exactly startAngle or endAngle takes the
            // active colour.
            val markColor =
                if (markerValue >= startAngle && markerValue <= endAngle) AppColors.rangeActive else Color.Gray
            drawScope.drawTelescopeDashedLineForAltitude(
                angle = markerValue,
                halfWidth = size,
                color = markColor,
                brush = Brush.linearGradient(
                    colors = listOf(
                        markColor.copy(alpha = 0.5f),
                        markColor
                    ),
                    start = Offset.Zero,
                    end = Offset(x = drawScope.size.width, y = 0f)
                )
            )
            drawScope.drawTelescopeArrowHeadForAltitude(
                color = markColor,
                angle = markerValue,
                halfWidth = size
            )
        }

        if (indicatorValue != null) {
            // Clamping keeps the line on the 0 to 85 track. A reading of 92 is drawn at 85 in
            // gray, so an out-of-range value still shows at the nearest end.
            val isWithinRange = indicatorValue in 0.0f..85.0f
            val rotationValue = indicatorValue.coerceIn(0.0f, 85.0f)
            val indicatorColor = if (isWithinRange) Color.White else Color.Gray
            // The 2 dp on, 3 dp off dash pattern given here sets this line apart from the marker
            // line.
            drawScope.drawTelescopeDashedLineForAltitude(
                angle = rotationValue,
                halfWidth = size,
                color = indicatorColor,
                dashOn = 2.dp,
                dashOff = 3.dp
            )
            drawScope.drawTelescopeArrowHeadForAltitude(
                color = indicatorColor,
                angle = rotationValue,
                halfWidth = size
            )
        }
    }
}
