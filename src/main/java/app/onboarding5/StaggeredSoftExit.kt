package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Softer-damped variant of [staggeredSpringExit] with a shorter per-index
 * stagger on top of a fixed initial delay.
 */
internal suspend fun staggeredSoftExit(
    scope: CoroutineScope,
    staggerIndex: Int,
    primaryAnimatable: Animatable<Float, AnimationVector1D>,
    secondaryAnimatable: Animatable<Float, AnimationVector1D>,
) {
    // A fixed 350 ms plus 70 ms per index, e.g. index 2 waits 490 ms.
    delay(staggerIndex * 70L + 350L)
    // Launch independently so the primary exit isn't blocked.
    scope.launch { softSpringRaise(secondaryAnimatable) }
    // Returns when the primary settles at 0; the launched raise may still be running.
    primaryAnimatable.animateTo(
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = 0.85f,
            stiffness = 130f,
        ),
    )
}
