/*
 * Draws a battery glyph that scales with its box: a rounded body in the back color with an
 * outline, an inner bar whose width follows the charge level, and a half-circle nub to the right
 * of the body. When charging is true, a white-tinted charging image is drawn centered on top. The
 * canvas geometry is derived from the canvas height, so the shape keeps its proportions at any
 * size.
 */
package ui.device

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun BatteryIcon(
    batteryLevel: Double,
    modifier: Modifier = Modifier,
    charging: Boolean,
    batteryIconBackColor: Color = Color.Black,
    batteryIconStrokeColor: Color = Color.White,
) {
    // Percent becomes a 0..1 fraction and is clamped: 45.0 gives 0.45, 150.0 gives 1.0 and -5.0
    // gives 0.0.
    val fraction = batteryLevel.div(100.0).coerceIn(0.0, 1.0).toFloat()
    // The color is chosen from the unclamped level truncated to an int, so 99.9 is looked up as
    // 99.
    val fillColor = AppColors.batteryLevelColor(batteryLevel.toInt())

    Box(
        modifier = modifier.size(Dimens.buttonHeight.dp, Dimens.iconSize.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height
            // dimensions
            val nubWidth = h * 0.25f
            val separatorWidth = h * 0.083f
            // The body leaves room on the right for the nub and a gap; with w = 48 and h = 24, the
            // nub takes 6, the gap about 2 and the body about 40.
            val bodyWidth = w - nubWidth - separatorWidth
            val bodyHeight = h
            val bodyRadius = h * 0.33f
            val bodyStroke = h * 0.083f
            val padding = h * 0.167f
            val innerW = bodyWidth - padding * 2f
            val fillRadius = bodyRadius * 0.5f
            drawRoundRect(
                color = batteryIconBackColor,
                topLeft = Offset.Zero,
                size = Size(bodyWidth, bodyHeight),
                cornerRadius = CornerRadius(bodyRadius, bodyRadius),
            )
            // The outline is drawn after the background so it sits on top; a Stroke is centered on
            // the shape's edge, so half its width falls outside the body.
            drawRoundRect(
                color = batteryIconStrokeColor,
                topLeft = Offset.Zero,
                size = Size(bodyWidth, bodyHeight),
                cornerRadius = CornerRadius(bodyRadius, bodyRadius),
                style = Stroke(width = bodyStroke),
            )
            // fill track
            val trackWidth = innerW * fraction
            // An empty battery draws no bar at all; otherwise the bar starts inside the padding,
            // e.g. an inner width of about 32 at 50% gives a bar about 16 wide.
            if (trackWidth > 0f) {
                drawRoundRect(
                    color = fillColor,
                    topLeft = Offset(padding, padding),
                    size = Size(trackWidth, bodyHeight - padding * 2f),
                    cornerRadius = CornerRadius(fillRadius, fillRadius),
                )
            }
            // nub
            val nubRadius = nubWidth / 2f
            // Despite its name this is the top of the arc's bounds: subtracting the radius centers
            // the nub vertically.
            val nubCenterY = h / 2f - nubRadius
            // The bounds are centered on the body's right edge plus the gap, and sweeping from -90
            // to 90 degrees keeps only the right half, so the nub reaches nubRadius past that
            // point.
            drawArc(
                color = batteryIconStrokeColor,
                startAngle = -90f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = Offset(bodyWidth + separatorWidth - nubRadius, nubCenterY),
                size = Size(nubRadius * 2f, nubWidth),
            )
        }

        // Drawn after the canvas inside the Box, so the image sits above the battery.
        if (charging) {
            Image(
                painter = painterResource(R.drawable.ic_battery_charging),
                contentDescription = "Charging",
                colorFilter = ColorFilter.tint(Color.White),
                modifier = Modifier.align(Alignment.Center).size(Dimens.spacing.dp),
            )
        }
    }
}
