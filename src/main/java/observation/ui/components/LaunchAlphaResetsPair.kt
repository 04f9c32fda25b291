/*
 * Springs both animatables to 0 in parallel with the same underdamped spring (damping 0.6,
 * stiffness 800). Each one is launched in the receiver scope, so the call returns at once and the
 * caller's scope owns the animations.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.LaunchAlphaResetsPair(
    first: Animatable<Float, AnimationVector1D>,
    second: Animatable<Float, AnimationVector1D>,
) {
    launch {
        first.animateTo(
            targetValue = 0f,
            animationSpec = spring(dampingRatio = 0.6f, stiffness = 800f)
        )
    }
    launch {
        second.animateTo(
            targetValue = 0f,
            animationSpec = spring(dampingRatio = 0.6f, stiffness = 800f)
        )
    }
}
