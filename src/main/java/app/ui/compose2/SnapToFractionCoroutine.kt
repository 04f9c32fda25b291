/*
 * Snaps progress to 35% of skipAnimation's element when reduceMotion is set, so 1.0 gives 0.35,
 * and otherwise to 0.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlin.jvm.internal.Ref

private suspend fun snapToFractionCoroutine(progressAnim: Animatable<Float, AnimationVector1D>, reduceMotion: Boolean, skipAnimation: Ref.FloatRef) {
    progressAnim.snapTo(if (reduceMotion) skipAnimation.element * 0.35f else 0f)
}
