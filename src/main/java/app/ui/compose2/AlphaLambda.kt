/*
 * Sets a graphics layer's alpha from an animatable, with a fade-in curve for kind 0 and a fade-out
 * curve otherwise, each scaled by a visibility factor taken from the progress state.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaLambda(
    val animatable: Animatable<*, *>,
    val progressState: State<*>,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        if (kind == 0) {
            val scope = p0 as GraphicsLayerScope
            // Progress 0.675 gives (0.675 - 0.35) / 0.65 = 0.5; at or below 0.35 the alpha is 0
            // whatever the animatable holds.
            val visibility = (((progressState.value as Number).toFloat() - 0.35f) / 0.65f)
                .coerceIn(0f, 1f)
            scope.alpha = (((animatable.value as Number).toFloat() - 0.4f) / 0.6f)
                .coerceIn(0f, 1f) * visibility
        } else {
            val scope = p0 as GraphicsLayerScope
            val visibility = (((progressState.value as Number).toFloat() - 0.35f) / 0.65f)
                .coerceIn(0f, 1f)
            scope.alpha = (1f - (animatable.value as Number).toFloat() / 0.6f)
                .coerceIn(0f, 1f) * visibility
        }
        return Unit
    }
}
