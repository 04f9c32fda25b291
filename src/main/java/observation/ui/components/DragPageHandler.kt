/*
 * Turns horizontal drag deltas into a clamped page offset and a selected value. Each call moves
 * the shared Animatable and derives the nearest page from the new offset. Only when that page's
 * value differs from pageIndexState does it update the state, fire haptics and call onPageChange.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class DragPageHandler(
    private val offsetAnim: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val haptic: HapticFeedback,
    private val pageCount: Int,
    private val pageWidth: Float,
    private val pageStep: Double,
    private val pageIndexState: MutableDoubleState,
    private val onPageChange: State<(Double) -> Unit>
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        val newOffset = offsetAnim.value + dragAmount
        // Offsets run from 0 at the first page down to minus the width of all pages but one, e.g.
        // 5 pages of width 100 give the range -400..0.
        val minOffset = -((pageCount - 1) * pageWidth)
        val clamped = newOffset.coerceIn(minOffset, 0f)

        scope.launch { offsetAnim.snapTo(clamped) }

        // Offset -260 at width 100 gives 2.6, which rounds to page 2.
        val visibleIndex = (-clamped / pageWidth)
            .roundToInt()
            .coerceIn(0, pageCount - 1)
        val centerValue = 0.0 + visibleIndex * pageStep

        // 선택된 값이 바뀔 때만 진동과 콜백을 발생시킨다.
        if (centerValue != pageIndexState.doubleValue) {
            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            pageIndexState.doubleValue = centerValue
            onPageChange.value.invoke(centerValue)
        }
    }
}
