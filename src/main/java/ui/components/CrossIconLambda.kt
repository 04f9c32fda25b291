/*
 * Packs several small Compose callbacks into one function object, picked by mode, where the three
 * floats mean different things in each mode and the argument must be the type that mode casts to.
 * Modes 0 and 1 turn value and one, each multiplied by scale, into a rounded pixel IntOffset. Mode
 * 2 draws a ring with a four-stroke cross inside it, and any other mode shifts a point back by
 * half of scale.
 */
package ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import observation.ui.components.AlertColors
import kotlin.math.roundToInt

internal class CrossIconLambda(
    val value: Float,
    val scale: Float,
    val one: Float,
    val mode: Int,
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (this.mode) {
            0 -> { // Scaled offset
                 val p = p1 as Density
                 // Scaling happens before the dp conversion, so value 10, one 4 and scale 1.5 give
                 // 15.dp and 6.dp, which at density 2 round to IntOffset(30, 12).
                 return with(p) { IntOffset((value * scale).dp.roundToPx(), (one * scale).dp.roundToPx()) }
            }
            2 -> {
                val drawScope = p1 as DrawScope

                val center = Offset(drawScope.size.width / 2, drawScope.size.height / 2)
                val x = center.x
                val y = center.y
                // Here value is the ring's stroke width in pixels, scale is the full length of
                // each cross stroke, and one is the offset of each stroke's midpoint from the
                // centre on both axes.
                val strokeWidth = value

                val length = scale / 2
                val insetX = one
                val insetY = one
                
                // The radius uses the width only, and taking off half the stroke keeps the
                // stroke's outer edge on the left and right bounds.
                drawScope.drawCircle(
                    color = AlertColors.baseColor,
                    radius = center.x - strokeWidth / 2,
                    center = center,
                    style = Stroke(strokeWidth)
                )

                val crossPaint = AlertColors.defaultColor
                
                // Each stroke is a horizontal segment turned 45 degrees about its own midpoint,
                // clockwise for positive angles, so the upper-left and lower-right strokes share
                // one diagonal through the centre and the other two share the other, leaving the
                // middle open. With one 4 and scale 6, each midpoint sits about 5.66 px from the
                // centre and reaches 3 px either way, leaving about 2.66 px clear.
                drawScope.withTransform({
                    rotate(45f, Offset(x - insetX, y - insetY))
                }) {
                    drawLine(
                        crossPaint, 
                        Offset(x - insetX - length, y - insetY), 
                        Offset(x - insetX + length, y - insetY),
                        strokeWidth = 1f
                    )
                }
                drawScope.withTransform({
                    rotate(-45f, Offset(x + insetX, y - insetY))
                }) {
                    drawLine(
                        crossPaint, 
                        Offset(x + insetX - length, y - insetY), 
                        Offset(x + insetX + length, y - insetY),
                        strokeWidth = 1f
                    )
                }
                drawScope.withTransform({
                    rotate(-45f, Offset(x - insetX, y + insetY))
                }) {
                    drawLine(
                        crossPaint, 
                        Offset(x - insetX - length, y + insetY), 
                        Offset(x - insetX + length, y + insetY),
                        strokeWidth = 1f
                    )
                }
                drawScope.withTransform({
                    rotate(45f, Offset(x + insetX, y + insetY))
                }) {
                    drawLine(
                        crossPaint, 
                        Offset(x + insetX - length, y + insetY), 
                        Offset(x + insetX + length, y + insetY),
                        strokeWidth = 1f
                    )
                }
                return Unit
            }
            1 -> { // IntOffset
                 val p = p1 as Density
                 return with(p) { IntOffset((value * scale).dp.roundToPx(), (one * scale).dp.roundToPx()) }
            }
            else -> { // Offset shifted back by half the size
                // No density conversion here: value 100, one 40 and scale 24 give IntOffset(88,
                // 28).
                return IntOffset((value - scale/2).roundToInt(), (one - scale/2).roundToInt())
            }
        }
    }
}
