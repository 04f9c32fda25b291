/*
 * Packs small drawing and graphics-layer callbacks into one function object, picked by mode, with
 * value as the one parameter whose meaning changes with the mode. The argument must be the type
 * that mode casts to. Mode 6 returns the result of its call, and every other mode returns Unit.
 */
package ui.components

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.dp
import observation.ui.components.AlertColors

internal class StyleLambda(
    val value: Float,
    val mode: Int,
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (this.mode) {
            0 -> { // Black rounded box with outline
                val drawScope = p1 as DrawScope
                // The corner radius is value taken as dp. The box is filled black, and a 1 dp
                // stroke of 20% white is drawn on top of it.
                val r = with(drawScope) { value.dp.toPx() }
                drawScope.drawRoundRect(
                    color = Color.Black,
                    cornerRadius = CornerRadius(r, r)
                )
                drawScope.drawRoundRect(
                    color = Color.White.copy(alpha = 0.2f),
                    cornerRadius = CornerRadius(r, r),
                    style = Stroke(with(drawScope) { 1.dp.toPx() })
                )
            }
            1 -> { // Black rounded box with outline
                val drawScope = p1 as DrawScope
                val r = with(drawScope) { value.dp.toPx() }
                drawScope.drawRoundRect(
                    color = Color.Black,
                    cornerRadius = CornerRadius(r, r)
                )
                drawScope.drawRoundRect(
                    color = Color.White.copy(alpha = 0.2f),
                    cornerRadius = CornerRadius(r, r),
                    style = Stroke(with(drawScope) { 1.dp.toPx() })
                )
            }
            2 -> { // Outer ring
                val drawScope = p1 as DrawScope
                // A radius of half the smaller side plus half the stroke puts the stroke's inner
                // edge on the bounds, so the ring lies entirely outside the content, value pixels
                // thick.
                drawScope.drawCircle(
                    color = Color.White,
                    radius = Size(drawScope.size.width, drawScope.size.height).minDimension / 2 + value / 2,
                    style = Stroke(value)
                )
            }
            3 -> { // Inner ring
                val drawScope = p1 as DrawScope
                // Half the width minus half the stroke keeps this ring just inside the left and
                // right edges. A width of 40 with a stroke of 4 gives radius 18.
                drawScope.drawCircle(
                    color = AlertColors.outlineColor,
                    radius = drawScope.size.width / 2 - value / 2,
                    style = Stroke(value)
                )
            }
            4 -> { // Alpha
                (p1 as GraphicsLayerScope).alpha = value
            }
            5 -> { // Alpha
                (p1 as GraphicsLayerScope).alpha = value
            }
            6 -> { // Padding
                // This mode returns whatever the call returns, unlike the others.
                return PaddingKt.a(value, p1 as InspectorInfo)
            }
            7 -> { // Scale from the top-left corner
                val p = p1 as GraphicsLayerScope
                p.scaleX = value
                p.scaleY = value
                // An origin of (0, 0) scales toward the top-left corner. Mode 8 keeps the layer's
                // default origin.
                p.transformOrigin = TransformOrigin(0f, 0f)
            }
            8 -> { // Scale
                val p = p1 as GraphicsLayerScope
                p.scaleX = value
                p.scaleY = value
            }
            else -> { // Vertical translation
                val p = p1 as GraphicsLayerScope
                // translationY is in pixels, not dp, and positive values move the content down.
                p.translationY = value
            }
        }
        return Unit
    }
}
