package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Snaps both animatables to new values with zero animation (instant).
 */
suspend fun SnapToValuesCoroutine(
    startAnimatable: Animatable<Float, AnimationVector1D>,
    startValue: Float,
    endAnimatable: Animatable<Float, AnimationVector1D>,
    endValue: Float
) {
    // These snaps run in order. snapTo cancels any animation already running on that animatable,
    // such as a pending reset.
    startAnimatable.snapTo(startValue)
    endAnimatable.snapTo(endValue)
}
