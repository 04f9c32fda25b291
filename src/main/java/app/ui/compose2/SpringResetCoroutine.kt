/*
 * Springs the animatable back to 0 with no bounce at stiffness 300, so it settles without
 * overshoot; the call suspends until the animation ends or is interrupted.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

private suspend fun springResetCoroutine(tiltZAnim: Animatable<Float, AnimationVector1D>) {
    tiltZAnim.animateTo(
        targetValue = 0f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = 300f)
    )
}
