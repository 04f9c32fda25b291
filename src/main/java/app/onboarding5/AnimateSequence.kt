/*
 * Moves five Animatable values (frame width, center x and y, opacity, shadow opacity) to the
 * matching ImageConfig fields. The shared index in currentIndex decides whether they move with
 * motion or jump straight there, and each call stores its own index there.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Moves to [targetIndex]: animates the five values to their targets when the
 * index changed, otherwise snaps them there.
 */
internal class AnimateSequence(
    private val targetIndex: Int,
    private val firstValue: Animatable<Float, AnimationVector1D>,
    private val targets: ImageConfig,
    private val secondValue: Animatable<Float, AnimationVector1D>,
    private val thirdValue: Animatable<Float, AnimationVector1D>,
    private val fourthValue: Animatable<Float, AnimationVector1D>,
    private val fifthValue: Animatable<Float, AnimationVector1D>,
    private val currentIndex: MutableIntState,
    private val spring: SpringSpec<Float>,
) {
    /**
     * The CoroutineScope receiver lets the five animations run at once as child coroutines, with
     * geometry on the spring and opacity and shadow on a 250 ms tween; in the snap branch, the
     * snapTo calls instead run one after another.
     */
    suspend fun CoroutineScope.animate() {
        val instant = CurrentDownloadCardUpdate.TopBarHeight
        val previous = currentIndex.intValue
        val direction = targetIndex != previous
        // Writing the index before any motion means a repeat call with the same target, such as 2
        // and then 2, snaps instead of restarting the springs.
        currentIndex.intValue = targetIndex

        if (direction) {
            launch { firstValue.animateTo(targets.frameWidth, spring) }
            launch { secondValue.animateTo(targets.centerX, spring) }
            launch { thirdValue.animateTo(targets.centerY, spring) }
            launch { fourthValue.animateTo(targets.opacity, tween(250)) }
            launch { fifthValue.animateTo(targets.shadowOpacity, tween(250)) }
        } else {
            // snapTo stops any animation still running on that value, so a spring left over from
            // an earlier call cannot overwrite the snapped result.
            firstValue.snapTo(targets.frameWidth)
            secondValue.snapTo(targets.centerX)
            thirdValue.snapTo(targets.centerY)
            fourthValue.snapTo(targets.opacity)
            fifthValue.snapTo(targets.shadowOpacity)
        }
    }
}
