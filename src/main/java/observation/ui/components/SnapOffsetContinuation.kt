/*
 * Packages an immediate jump of an animatable offset to a fixed value as a suspend block that can
 * be launched in a coroutine.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

internal class SnapOffsetContinuation(
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val targetValue: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        // snapTo stops any running animation and sets the value without animating; the scope
        // argument is not used.
        offsetAnimatable.snapTo(targetValue)
    }
}
