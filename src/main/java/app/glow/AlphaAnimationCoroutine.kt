/*
 * Animates one alpha animatable toward the alpha of the color stop at the same index, over 600 ms
 * with fast-out-slow-in easing.
 */
package app.glow

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun animateAlpha(
    alphaAnimatables: List<Animatable<Float, AnimationVector1D>>,
    index: Int,
    colorStops: List<ColorStop>
) {
    // index must be valid in both lists.
    alphaAnimatables[index].animateTo(
        targetValue = colorStops[index].alpha,
        animationSpec = tween(
            durationMillis = 600,
            easing = FastOutSlowInEasing
        )
    )
}
