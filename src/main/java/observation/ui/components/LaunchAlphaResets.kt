/*
 * Starts two sibling coroutines in the receiver scope and returns without waiting: first goes to
 * springResetAnimation, and second springs to 0 with damping 0.6 and stiffness 800.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.LaunchAlphaResets(
    first: Animatable<Float, AnimationVector1D>,
    second: Animatable<Float, AnimationVector1D>,
) {
    launch { springResetAnimation(first) }
    launch {
        second.animateTo(
            targetValue = 0f,
            animationSpec = spring(dampingRatio = 0.6f, stiffness = 800f)
        )
    }
}
