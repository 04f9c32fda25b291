/*
 * Animates a float Animatable back to zero with a spring, suspending until the animation ends or
 * is cancelled.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

// Springs the value back to zero.
suspend fun springAnimateCoroutine(animatable: Animatable<Float, AnimationVector1D>) {
     animatable.animateTo(0f, spring(1.0f, 300.0f))
}
