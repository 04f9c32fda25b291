/*
 * After a pause, springs the primary value down to 0 while a separately launched coroutine springs
 * the secondary up to 1 with the same damping and stiffness.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun delayedSpringExit(
    scope: CoroutineScope,
    delayMillis: Long,
    primaryAnimatable: Animatable<Float, AnimationVector1D>,
    secondaryAnimatable: Animatable<Float, AnimationVector1D>,
) {
    delay(delayMillis)
    // Launched so the primary exit starts at once, rather than after the fade-in settles.
    scope.launch { springFadeIn(secondaryAnimatable) }
    primaryAnimatable.animateTo(
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = 0.78f,
            stiffness = 130f,
        ),
    )
}
