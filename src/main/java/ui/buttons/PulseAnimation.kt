/*
 * For the error reason, runs the value linearly from 0 to 1 over 400 ms and then resets it to 0.
 */
package ui.buttons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

suspend fun pulseAnimation(state: ButtonReason, animatable: Animatable<Float, *>) {
    if (state == ButtonReason.Error) {
        animatable.snapTo(0f)
        animatable.animateTo(1f, tween(400, easing = LinearEasing))
        animatable.snapTo(0f)
    }
}
