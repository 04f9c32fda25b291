/*
 * Suspends until the float animates to 1 when expanded is true or to 0 otherwise, driven by a
 * spring with damping ratio 0.82 and stiffness 300.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun CollapsibleSection(animatable: Animatable<Float, AnimationVector1D>, expanded: Boolean) {
    val target = if (expanded) 1.0f else 0.0f
    Dimens2.defaultPadding
    animatable.animateTo(
        targetValue = target,
        animationSpec = spring(dampingRatio = 0.82f, stiffness = 300.0f)
    )
}
