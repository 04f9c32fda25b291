/*
 * Animates a shared Animatable color to PulseColor over 1200 milliseconds; callers run it inside a
 * coroutine through with(ColorPulseAnimation(anim)) { invoke() }.
 */
package app.observation.ui2

import app.ui.theme.PulseColor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.keyframes
import androidx.compose.ui.graphics.Color

import kotlinx.coroutines.CoroutineScope

class ColorPulseAnimation(

    val animState: Animatable<Color, AnimationVector4D>,

) {

    @Suppress("FunctionName")
    suspend operator fun CoroutineScope.invoke() {
        animState.animateTo(
            targetValue = PulseColor,
            animationSpec = keyframes {
                // Starting another animateTo on the same Animatable cancels this one midway.
                durationMillis = 1200
            }
        )
    }


}
