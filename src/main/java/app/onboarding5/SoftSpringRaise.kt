/*
 * Springs the value up to 1 with a higher damping ratio than springRaise, so it settles with less
 * overshoot.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun softSpringRaise(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(
        targetValue = 1f,
        animationSpec = spring(
            dampingRatio = 0.85f,
            stiffness = 130f,
        ),
    )
}
