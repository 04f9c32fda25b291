/*
 * Reads the current values of two Animatables each time it is invoked and turns them into either
 * graphics-layer properties or an integer offset, depending on a mode fixed at construction.
 */
package app.gallery

import androidx.compose.animation.core.Animatable
import kotlin.math.roundToInt
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import app.media.util.AppUtils

// Mode 0 is a graphicsLayer block, any other mode an offset block.
class PulseLambda(
    val alpha: Animatable<Float, AnimationVector1D>,
    val scale: Animatable<Float, AnimationVector1D>,
    val mode: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val scope = p1 as GraphicsLayerScope
                scope.alpha = alpha.value
                scope.scaleX = scale.value
                scope.scaleY = scale.value
                return Unit
            }

            else -> {
                // Other modes round each value into the offset: alpha 0.4 and scale 1.07 give
                // IntOffset(0, 1). The density argument is only cast, never read.
                p1 as Density
                return  IntOffset(
                    alpha.value.roundToInt(),
                    scale.value.roundToInt()
                )
            }
        }
    }
}
