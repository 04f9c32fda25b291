/*
 * Plays three shake rounds, each after a 2000ms wait: five 70ms tweens with shrinking swings end
 * back at 0, so each round moves for 350ms.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

private suspend fun shakeAnimationCoroutine(errorShakeAnim: Animatable<Float, AnimationVector1D>) {
    repeat(3) {
        delay(2000)
        for (targetValue in listOf(-12.0f, 10.0f, -8.0f, 6.0f, 0.0f)) {
            errorShakeAnim.animateTo(targetValue = targetValue, animationSpec = tween(durationMillis = 70))
        }
    }
}
