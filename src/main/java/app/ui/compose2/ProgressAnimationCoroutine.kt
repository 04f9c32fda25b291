/*
 * Restarts a linear progress animation from the countdown's saved position.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import app.tour2.AutoAdvanceCountdown

private suspend fun progressAnimationCoroutine(progressState: AutoAdvanceCountdown, progressAnim: Animatable<Float, AnimationVector1D>) {
    val remainingMs = progressState.remainingMs()
    var duration = progressState.durationMs - remainingMs
    if (duration < 0) duration = 0L
    // With durationMs 5000 and remainingMs 2000 the bar snaps to 0.4 and, unless paused, runs to 1
    // over the 3000ms difference; a negative difference is clamped to 0.
    progressAnim.snapTo((remainingMs.toFloat() / progressState.durationMs).coerceIn(0f, 1f))
    if (!progressState.isPaused) {
        progressAnim.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = duration.toInt(), delayMillis = 0, easing = LinearEasing))
    }
}
