/*
 * Intro fade that waits 450 ms, jumps alpha to 0.2, marks the content visible, then springs alpha
 * to 1; play suspends until the spring settles.
 */
package app.onboarding5

import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class IntroAnimation(
    private val alpha: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    private val visible: MutableState<Boolean>
) {
    suspend fun play() {
        delay(450L)
        alpha.snapTo(0.2f)
        visible.value = true
        alpha.animateTo(1f, spring(dampingRatio = 0.75f, stiffness = 195f))
    }
}
