package app.pip

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/** Fades the PiP window in to fully opaque. */
internal class PipFadeIn(
    private val alphaAnimatable: Animatable<Float, AnimationVector1D>,
) {
    suspend fun run() {
        // Tweens from the current alpha over 250 ms and suspends until the fade ends.
        alphaAnimatable.animateTo(1f, tween(250))
    }
}
