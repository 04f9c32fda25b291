/*
 * Moves the animatable toward a target progress, snapping instantly when it decreases and
 * animating over 300 ms when it rises or stays.
 */
package app.firmware.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun ProgressAnimationCoroutine(
    target: Double,
    animatable: Animatable<Float, AnimationVector1D>,
) {
    val value = target.toFloat()
    if (value < animatable.value) {
        animatable.snapTo(value)
    } else {
        animatable.animateTo(
            value, tween(300)
        )
    }
}
