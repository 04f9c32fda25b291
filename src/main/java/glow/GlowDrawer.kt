/*
 * Paints one of two layers of a round glowing badge into a DrawScope, chosen by kind. A kind of 0
 * fills a half-transparent disc in the palette's second gradient colour. Any other value stacks a
 * shadow, a black disc, a gradient ring and a top arc. GlowDrawer is itself a (DrawScope) -> Unit,
 * so an instance can be passed straight to drawBehind, and its sizes come from PendingCommand in
 * dp.
 */
package glow

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import ui.components.AlertSeverity

// ── Drawer ────────────────────────────────────────────────────────────────────

class GlowDrawer(
    private val kind: Int,       // 0=accentLayer, otherwise activeBorderLayer
    private val palette: AlertSeverity,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = when (kind) {
        // accentLayer
        0 -> {
            // gradientStops() must hold at least two entries, since index 1 is read here.
            scope.drawCircle(
                color = palette.gradientStops()[1].second.copy(0.5f),
                radius = scope.size.minDimension / 2f,
                center = scope.center,
            )
        }

        // activeBorderLayer
        else -> with(scope) {
            val sw = PendingCommand.borderWidth
            val center = size.center
            // Circles use the shorter side, so a non-square box still draws a circle. A Stroke
            // straddles its path, so the ring is drawn at radius minus half the stroke to make its
            // outer edge meet that circle.
            val radius = size.minDimension / 2f

            // Drop shadow
            drawCircle(
                color = Color.Black.copy( 0.25f),
                radius = radius + PendingCommand.shadowSpread.dp.toPx(),
                center = Offset(center.x, center.y + PendingCommand.shadowOffsetY.dp.toPx()),
            )

            // Dark base disc
            drawCircle(color = Color.Black)

            // Gradient border ring
            drawCircle(
                brush = Brush.verticalGradient(
                    *palette.gradientStops().map { it.first to it.second }.toTypedArray(),
                ),
                radius = radius - (sw / 2f).dp.toPx(),
                style = Stroke(sw.dp.toPx()),
            )

            // Arc highlight
            drawArc(
                color = palette.accentColor().copy( 0.4f),
                startAngle = 200f,
                sweepAngle = 140f,
                useCenter = false,
                topLeft = Offset(
                    center.x - radius + 2.dp.toPx(),
                    center.y - radius + 2.dp.toPx() - 0.5.dp.toPx(),
                ),
                size = Size((radius - 2.dp.toPx()) * 2f, (radius - 2.dp.toPx()) * 2f),
                style = Stroke(PendingCommand.arcStrokeWidth.dp.toPx()),
            )
        }
    }
}
