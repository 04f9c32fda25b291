/*
 * Animates a float Animatable to 1 over 420 ms with ease-in-out easing, then calls onFinished.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.tween

suspend fun FadeInAnimation(
    animatable: Animatable<Float, AnimationVector1D>,
    onFinished: () -> Unit
) {
    animatable.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 420, easing = EaseInOut)
    )
    // Not reached if the coroutine is cancelled mid-animation, because animateTo then throws.
    onFinished()
}
