/*
 * Builds a drag callback that moves one end of an angular range. Each pointer event is consumed
 * and its position is shifted by the stored center minus half the diameter. snapAngle then turns
 * that point into a new angle for the Min or Max end. The angle goes to onValueChange, with an
 * optional tick vibration, and onDragEnd receives the updated pair.
 */
package app.ui3

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

fun RangeDragListener(
    centerState: State<Offset>,
    diameter: Float,
    trackRadius: Float,
    lowerBoundState: State<Float>,
    upperBoundState: State<Float>,
    limitState: State<Float?>,
    hapticView: View,
    onValueChange: State<(Float) -> Unit>,
    onDragEnd:  State<((Float, Float) -> Unit)?>,
    extreme: Extreme
):((change: PointerInputChange, offset: Offset) -> Unit) {
    // The drag delta is ignored, and only the absolute pointer position is used.
    return { change, _ ->
        change.consume()
        val center = Offset(
            centerState.value.x - diameter / 2f + change.position.x,
            centerState.value.y - diameter / 2f + change.position.y
        )
        val result = snapAngle(center, trackRadius, lowerBoundState.value, upperBoundState.value, extreme, limitState.value)
        if (result.shouldVibrate) hapticView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        onValueChange.value(result.newAngle)
        // onDragEnd runs on every drag event, always as (lower, upper), with the dragged end
        // replaced by the new angle.
        when (extreme) {
            Extreme.Min -> {
                onDragEnd.value?.invoke(result.newAngle, upperBoundState.value)
            }
            Extreme.Max -> {
                onDragEnd.value?.invoke(lowerBoundState.value, result.newAngle)
            }
        }
    }
}
