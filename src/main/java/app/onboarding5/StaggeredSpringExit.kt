/*
 * Waits 100 ms per stagger index, then springs the primary to 0 while a launched coroutine springs
 * the secondary up to 1.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun staggeredSpringExit(
    scope: CoroutineScope,
    staggerIndex: Int,
    primaryAnimatable: Animatable<Float, AnimationVector1D>,
    secondaryAnimatable: Animatable<Float, AnimationVector1D>,
) {
    // Index 0 starts at once and index 3 waits 300 ms; a negative index gives a negative delay,
    // which does not wait at all.
    delay(staggerIndex * 100L)
    // Launch independently — don't block on the secondary's spring settling.
    scope.launch { springRaise(secondaryAnimatable) }
    primaryAnimatable.animateTo(
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = 0.78f,
            stiffness = 130f,
        ),
    )
}
