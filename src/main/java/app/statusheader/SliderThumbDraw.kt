/*
 * Paints a horizontal slider: a faint full-length track, a red gradient fill up to the progress
 * position, then a thumb over a shadow ring. Progress is used as an x coordinate in pixels, not a
 * fraction, since it is both the fill width and the thumb's center x. The vertical center is half
 * of width; e.g. width 24 and thickness 6 put the track's top at 9.
 */
package app.statusheader

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class SliderThumbDraw(
    private val width: Float,
    private val thickness: Float,
    private val length: Float,
    private val progress: Float,
    private val thumbRadius: Float,
    private val density: Density,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val centerY = width / 2f
        drawScope.drawRoundRect(
            color = Color.White.copy(alpha = 0.15f),
            topLeft = Offset(0f, centerY - thickness / 2),
            size = Size(length, thickness),
            cornerRadius = CornerRadius(thickness / 2, thickness / 2),
        )
        // Skipped at zero progress so no empty fill is drawn; the gradient spans only the filled
        // length, so it runs from faint to full red however far the slider is.
        if (progress > 0f) {
            drawScope.drawRoundRect(
                brush = Brush.horizontalGradient(
                    listOf(Color.Red.copy(alpha = 0.6f), Color.Red),
                    startX = 0f,
                    endX = progress,
                ),
                topLeft = Offset(0f, centerY - thickness / 2),
                size = Size(progress, thickness),
                cornerRadius = CornerRadius(thickness / 2, thickness / 2),
            )
        }
        // Shadow ring drawn slightly below the thumb
        drawScope.drawCircle(
            color = Color.Black.copy(alpha = 0.3f),
            radius = thumbRadius,
            center = Offset(progress, centerY + with(density) { 1.dp.toPx() }),
            style = Stroke(width = with(density) { 2.dp.toPx() }),
        )
        // Drawn last so the white thumb covers most of the offset shadow ring, leaving mainly its
        // lower edge visible.
        drawScope.drawCircle(color = Color.White, radius = thumbRadius, center = Offset(progress, centerY))
    }
}
