/*
 * Fades in with a brief scale pop, holds three seconds, fades out, then calls onFinished; steps
 * run in sequence, so cancellation midway skips onFinished.
 */
package app.gallery

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

class PulseAnimationJob(
    val alpha: Animatable<Float, AnimationVector1D>,
    val scale: Animatable<Float, AnimationVector1D>,
    val onFinished: () -> Unit
) {
    suspend fun run() {
        alpha.snapTo(0f)
        alpha.animateTo(1f, tween(200))
        scale.snapTo(1.07f)
        scale.animateTo(1f, tween(150))
        delay(3000)
        alpha.animateTo(0f, tween(200))
        onFinished()
    }
}
