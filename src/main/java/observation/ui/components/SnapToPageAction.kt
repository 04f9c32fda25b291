/*
 * Settles the pager after a drag ends by rounding the current offset to the nearest page and
 * animating there with a spring in a launched coroutine. Without waiting for the animation, it
 * writes the target offset and page value to the shared states. It then notifies onPageChange,
 * onPageSettled and onDragEnd(false), in that order.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class SnapToPageAction(
    private val offsetAnim: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val pageWidth: Float,
    private val pageCount: Int,
    private val offsetState: MutableFloatState,
    private val pageStep: Double,
    private val pageIndexState: MutableDoubleState,
    private val onPageChange: State<(Double) -> Unit>,
    private val onPageSettled: State<((Double) -> Unit)?>,
    private val onDragEnd: State<((Boolean) -> Unit)?>
) : () -> Unit {
    override fun invoke() {
        val currentOffset = -offsetAnim.value
        // Offset -250 at width 100 gives 2.5, which rounds up to page 3 and a target of -300.
        val nearestPage = (currentOffset / pageWidth).roundToInt().coerceIn(0, pageCount - 1)
        val targetOffset = -nearestPage * pageWidth

        scope.launch {
            offsetAnim.animateTo(
                targetValue = targetOffset,
                animationSpec = spring(dampingRatio = 0.8f, stiffness = 800f)
            )
        }

        // Set immediately, so offsetState holds the destination while offsetAnim is still moving.
        offsetState.floatValue = targetOffset

        val centerIndex = (-targetOffset / pageWidth).roundToInt().coerceIn(0, pageCount - 1)
        val centerValue = 0.0 + (centerIndex * pageStep)

        pageIndexState.doubleValue = centerValue
        onPageChange.value(centerValue)
        onPageSettled.value?.invoke(centerValue)
        onDragEnd.value?.invoke(false)
    }
}
