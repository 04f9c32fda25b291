/*
 * Unless disabled, waits, fades the alpha up to 1 over 400 ms, and then marks the content visible.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun revealAfterDelay(
    disabled: Boolean,
    delayMillis: Long,
    alphaAnimatable: Animatable<Float, AnimationVector1D>,
    visibleState: MutableState<Boolean>,
) {
    if (disabled) return

    delay(delayMillis)
    alphaAnimatable.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 400,
            easing = LinearOutSlowInEasing,
        ),
    )
    // Set only after the fade completes; if the coroutine is cancelled during the delay or the
    // fade, the flag stays unchanged.
    visibleState.value = true
}
