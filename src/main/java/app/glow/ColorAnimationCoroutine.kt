/*
 * Animates one color animatable toward the stop color at the same index, with a 600 ms
 * fast-out-slow-in tween.
 */
package app.glow

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color

suspend fun animateColor(
    colorAnimatables: List<Animatable<Color, AnimationVector4D>>,
    index: Int,
    colorStops: List<ColorStop>
) {
    // toULong turns the stop's Long back into the same packed Color bits.
    colorAnimatables[index].animateTo(
        targetValue = Color(colorStops[index].color.toULong()),
        animationSpec = tween(
            durationMillis = 600,
            easing = FastOutSlowInEasing
        )
    )
}
