/*
 * Bundles small modifier callbacks into one function object; variant picks which body runs, and
 * the two floats are that body's inputs.
 */
package ui.components

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

class ModifierLambda(
    val primary: Float,
    val secondary: Float,
    val variant: Int,
) : (Any?) -> Any?
{
    // variant selects which captured lambda body runs
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val offset = p1 as Density
                // The horizontal offset is primary times secondary in dp, rounded to pixels, and
                // the vertical part is always 0. For example, primary 0.5 with secondary 40 gives
                // 20dp across.
                return IntOffset(
                    offset.roundToPx(Dp(primary * secondary)),
                    offset.roundToPx(Dp(0f * secondary))
                )
            }
            1 -> {
                val composed = p1 as InspectorInfo
                // Variants 1 to 3 pass both floats and the inspector info through to the named
                // helpers.
                return OffsetKt.d(primary, secondary, composed)
            }
            2 -> {
                val composed = p1 as InspectorInfo
                return OffsetKt.b(primary, secondary, composed)
            }
            3 -> {
                val composed = p1 as InspectorInfo
                return PaddingKt.b(primary, secondary, composed)
            }
            else -> {
                // The fallback treats primary as a uniform scale and secondary as the layer's
                // alpha.
                val graphicsLayer = p1 as GraphicsLayerScope
                graphicsLayer.scaleX = primary
                graphicsLayer.scaleY = primary
                graphicsLayer.alpha = secondary
                return Unit
            }
        }
    }
}
