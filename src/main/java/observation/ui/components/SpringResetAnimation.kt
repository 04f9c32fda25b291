/*
 * Springs the value back to 0; a damping ratio below 1 lets it overshoot and bounce before
 * settling.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

suspend fun springResetAnimation(animation: Animatable<Float, *>) {
    animation.animateTo(
        targetValue = 0f,
        animationSpec = spring(
            dampingRatio = 0.6f,
            stiffness = 800f
        )
    )
}
