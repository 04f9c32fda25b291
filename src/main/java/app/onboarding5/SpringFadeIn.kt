/*
 * Springs the value up to 1 using the same damping and stiffness as springRaise and the exits'
 * primary springs.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun springFadeIn(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(
        targetValue = 1f,
        animationSpec = spring(
            dampingRatio = 0.78f,
            stiffness = 130f,
        ),
    )
}
