/*
 * Springs the value down to 0 with very low damping and doubled stiffness, giving a fast, strongly
 * oscillating bounce.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun springDrop(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = 0.186f,
            stiffness = 260f,
        ),
    )
}
