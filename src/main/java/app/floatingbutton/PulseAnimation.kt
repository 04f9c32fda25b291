/*
 * Pulses the given scale by springing it up to 1.08 with a bouncy spring, then back to 1.0.
 */
package app.floatingbutton

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

internal suspend fun pulseAnimation(scale: Animatable<Float, AnimationVector1D>) {
    scale.animateTo(
        targetValue = 1.08f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMedium
        )
    )
    // Runs only after the first spring settles, since animateTo suspends.
    scale.animateTo(
        targetValue = 1.0f,
        animationSpec = spring(
            dampingRatio = 0.6f,
            stiffness = Spring.StiffnessMedium
        )
    )
}
