/*
 * Unless disabled, runs a staged sequence. First, a delayed spring exit of the second value, with
 * the third fading in, is launched in the background. Then, only for tips that swing their icon, a
 * later spring drop of the fourth value runs alongside a one-second tween of the primary to 0.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import envision.calibration.content.Tip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The second/third pass always runs; the drop and collapse only follow
// when the tip swings its icon on reveal.
internal suspend fun expandCollapseSequence(
    scope: CoroutineScope,
    disabled: Boolean,
    controller: Tip,
    delayMillis: Long,
    primaryAnimatable: Animatable<Float, AnimationVector1D>,
    secondAnimatable: Animatable<Float, AnimationVector1D>,
    thirdAnimatable: Animatable<Float, AnimationVector1D>,
    fourthAnimatable: Animatable<Float, AnimationVector1D>,
) {
    // When disabled, no animatable moves, so all four keep whatever values they already hold.
    if (disabled) return
    scope.launch {
        delayedSpringExit(
            scope = this,
            delayMillis = delayMillis,
            primaryAnimatable = secondAnimatable,
            secondaryAnimatable = thirdAnimatable,
        )
    }
    if (!controller.swingsIconOnReveal) return
    // Fourth pass: bouncy spring drop
    delay(delayMillis + 250)
    scope.launch {
        springDrop(fourthAnimatable)
    }
    // The function returns once this tween finishes, but the launched passes may still be running
    // in the caller's scope.
    primaryAnimatable.animateTo(
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = 1000,
            easing = LinearOutSlowInEasing,
        ),
    )
}
