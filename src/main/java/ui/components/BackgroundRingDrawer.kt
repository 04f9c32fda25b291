/*
 * Paints one of three circular backgrounds into a DrawScope, chosen by the mode given at
 * construction: a glow band, a rotated gradient ring over a black disc, or a filled glow. Because
 * the class is itself a (DrawScope) -> Unit, an instance can be passed straight to any API that
 * expects a draw lambda. The palette supplies every color, and the rotation value serves as an
 * angle in mode 1 and as an alpha factor otherwise.
 */
package ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp

// Draw-behind callback: mode 0 draws a ring-shaped glow, mode 1 the rotated gradient ring,
// any other mode a filled glow. In modes other than 1 the rotation value scales the glow alpha.
class BackgroundRingDrawer(
    private val palette: AlertSeverity?,
    private val rotation: Float,
    private val mode: Int
) : (DrawScope) -> Unit {

    /**
     * This secondary constructor always selects mode 1, so rotation is read as degrees. Its
     * argument order is the reverse of the primary constructor's.
     */
    constructor(rotation: Float, palette: AlertSeverity?) : this(palette, rotation, 1)

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            when (mode) {
                0 -> {
                    // Glow band: transparent inside, fading out towards the edge
                    val radius0 = drawScope.size.width / 2f
                    // The radius is half the width, not half the smaller side. With rotation 1 the
                    // band peaks at alpha 0.5 at 55% of the radius, drops to 0.25 and then 0.08,
                    // and is transparent at the edge.
                    drawScope.drawCircle(
                        brush = Brush.radialGradient(
                            Pair(0f, Color.Transparent),
                            Pair(0.45f, Color.Transparent),
                            Pair(0.55f, palette.glowColor().copy(alpha = rotation * 0.5f)),
                            Pair(0.7f, palette.glowColor().copy(alpha = rotation * 0.25f)),
                            Pair(0.85f, palette.glowColor().copy(alpha = rotation * 0.08f)),
                            Pair(1f, Color.Transparent),
                            center = Offset(drawScope.size.width / 2f, drawScope.size.height / 2f),
                            radius = radius0
                        )
                    )
                }
                1 -> {
                    val centerBase = Offset(drawScope.size.width / 2f, drawScope.size.height / 2f)
                    val radiusBase = drawScope.size.minDimension / 2f
                    // With the default center and radius (half the smaller side), this paints an
                    // opaque backdrop under the ring.
                    drawScope.drawCircle(color = Color.Black) // Black disc behind the ring

                    drawScope.drawIntoCanvas { canvas ->
                        val nativeCanvas = canvas.nativeCanvas
                        // Save and restore bracket the rotation so it affects only the ring and
                        // arc, not anything drawn later through this canvas.
                        nativeCanvas.save()
                        // Rotating by rotation degrees about the center spins the vertical
                        // gradient. The black disc was drawn before this and stays unrotated.
                        nativeCanvas.rotate(rotation, centerBase.x, centerBase.y)

                        // The stroke is centered on the radius. With radius r - 1.167dp and width
                        // 2.333dp, the outer edge lands at about r, so the ring stays within the
                        // disc.
                        drawScope.drawCircle(
                            brush = Brush.verticalGradient(
                                *palette.ringColorStops().map { Pair(it.first, it.second) }.toTypedArray()
                            ),
                            radius = radiusBase - 1.167.dp.toPx(),
                            style = Stroke(width = 2.333.dp.toPx())
                        )

                        // Top highlight arc
                        drawScope.drawArc(
                            color = palette.highlightColor().copy(alpha = 0.5f),
                            startAngle = 200f,
                            sweepAngle = 140f,
                            useCenter = false,
                            topLeft = Offset(centerBase.x - radiusBase + 2.dp.toPx(), centerBase.y - radiusBase + 2.dp.toPx() - 0.5.dp.toPx()),
                            size = Size((radiusBase - 2.dp.toPx()) * 2f, (radiusBase - 2.dp.toPx()) * 2f),
                            style = Stroke(width = 0.8.dp.toPx())
                        )
                        // The highlight arc is drawn before this restore, so it turns with the
                        // ring. Its 200° to 340° sweep on a circle of radius r - 2dp, shifted up
                        // 0.5dp, places it along the top of the ring.
                        nativeCanvas.restore()
                    }
                }
                else -> {
                    // Filled glow fading out towards the edge
                    val host = drawScope.size.width / 2f
                    val center2 = Offset(host, drawScope.size.height / 2f)
                    val radius2 = drawScope.size.width / 2f
                    // Alpha stays at rotation * 0.6 up to about 43% of the radius, then falls to
                    // rotation * 0.3 at about 71% and fades to transparent at the edge. For
                    // example, rotation 0.5 gives 0.3 and then 0.15.
                    val alpha2 = rotation * 0.6f

                    drawScope.drawCircle(
                        brush = Brush.radialGradient(
                            Pair(0f, palette.glowColor().copy(alpha = alpha2)),
                            Pair(0.42857146f, palette.glowColor().copy(alpha = alpha2)),
                            Pair(0.71428573f, palette.glowColor().copy(alpha = rotation * 0.3f)),
                            Pair(1f, Color.Transparent),
                            center = center2, radius = radius2
                        )
                    )
                }
            }
        }
    }
}
