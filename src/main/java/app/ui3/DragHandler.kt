/*
 * Applies one pointer move of a drag to a two-thumb range selector. The pointer position becomes a
 * point relative to the track centre, snapAngle turns it into a new value, and the move is given
 * to the Min or Max thumb. The chosen thumb is written to the shared selection state, so later
 * moves keep dragging it until it passes the other thumb. Bounds, step size and callbacks are read
 * from their State objects on every call, so changes to them apply from the next move. A snap may
 * play a clock-tick haptic, and the new value goes to both the single-thumb callback and the pair
 * callback.
 */
package app.ui3

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.abs

/**
 * One move of a drag on a selector. Mode 0 starts with the Max thumb when none is selected and
 * passes Max to snapAngle; any other mode does both with Min.
 */
class DragHandler(
    private val offsetState: State<Offset>,
    private val trackSize: Float,
    private val extent: Float,
    private val lowerBound: State<Float>,
    private val upperBound: State<Float>,
    private val stepSize: State<Float?>,
    private val view: View,
    private val onMinChange: State<((Float) -> Unit)?>,
    private val onValueChange: State<((Float, Float) -> Unit)?>,
    private val onMaxChange: State<((Float) -> Unit)?>,
    private val selection: MutableState<RangeAnchor?>,
    private val mode: Int
) : (PointerInputChange, Offset) -> Unit {
    /**
     * dragAmount is never read, so each result depends only on where the pointer is now, not on
     * how far it moved since the last event.
     */
    override fun invoke(event: PointerInputChange, dragAmount: Offset) {
        // Consuming the change lets other pointer handlers that check isConsumed skip this move.
        event.consume()

        when (mode) {
            0 -> {
                val currentValue = offsetState.value
                val anchorMode = RangeAnchor.Max
                // The point is shifted back by half the track and then by the offset state. With
                // trackSize 200, offset (0, 0) and position (150, 40), snapAngle receives (50,
                // -60), measured from the track centre.
                val calculated = snapAngle(
                    Offset(
                        x = currentValue.x - (trackSize / 2) + event.position.x,
                        y = currentValue.y - (trackSize / 2) + event.position.y
                    ),
                    extent,
                    lowerBound.value.toFloat(),
                    upperBound.value.toFloat(),
                    anchorMode,
                    stepSize.value
                )
                // Hand the drag over to the other thumb once the dragged one passes it
                val sel =
                    if (selection.value == RangeAnchor.Min && calculated.newAngle > upperBound.value) anchorMode else if (selection.value == anchorMode && calculated.newAngle < lowerBound.value) RangeAnchor.Min else selection.value ?: anchorMode
                // This is stored before any callback runs, so the next move goes on with the thumb
                // chosen here. For example, with Min selected, bounds 20..60 and newAngle 65, sel
                // becomes Max.
                selection.value = sel
                // A tick plays only when snapAngle reports a snap and the whole-number part of the
                // new value differs from the bound compared for the selected thumb.
                if (calculated.snapTriggered) {
                    when (sel) {
                        RangeAnchor.Max -> if (lowerBound.value.toInt() != calculated.newAngle.toInt()) {
                            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                        }

                        RangeAnchor.Min -> if (abs(upperBound.value).toInt() != calculated.newAngle.toInt()) {
                            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                        }
                    }
                }
                // Going on with the example, onMaxChange(65) runs and onValueChange gets (20, 65),
                // while the thumb not being dragged keeps its current bound.
                if (sel == RangeAnchor.Min) {
                    onMinChange.value?.invoke(calculated.newAngle)
                    onValueChange.value?.invoke(calculated.newAngle, upperBound.value)
                } else {
                    onMaxChange.value?.invoke(calculated.newAngle)
                    onValueChange.value?.invoke(lowerBound.value, calculated.newAngle)
                }
            }

            else -> {
                val currentValue = offsetState.value
                val anchorMode = RangeAnchor.Min
                val calculated = snapAngle(
                    Offset(
                        x = currentValue.x - (trackSize / 2) + event.position.x,
                        y = currentValue.y - (trackSize / 2) + event.position.y
                    ),
                    extent,
                    lowerBound.value.toFloat(),
                    upperBound.value.toFloat(),
                    anchorMode,
                    stepSize.value
                )
                // Hand the drag over to the other thumb once the dragged one passes it
                val sel = when (selection.value) {
                    // When nothing is selected, this mode starts with Min rather than Max; the
                    // handover checks are otherwise the same as in mode 0.
                    anchorMode -> if (calculated.newAngle > upperBound.value) RangeAnchor.Max else anchorMode
                    RangeAnchor.Max -> if (calculated.newAngle < lowerBound.value) anchorMode else RangeAnchor.Max
                    else -> anchorMode
                }
                selection.value = sel
                if (calculated.snapTriggered) {
                    when (sel) {
                        RangeAnchor.Max -> if (lowerBound.value.toInt() != calculated.newAngle.toInt()) {
                            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                        }

                        RangeAnchor.Min -> if (abs(upperBound.value).toInt() != calculated.newAngle.toInt()) {
                            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                        }
                    }
                }
                if (sel == anchorMode) {
                    onMinChange.value?.invoke(calculated.newAngle)
                    onValueChange.value?.invoke(calculated.newAngle, upperBound.value)
                } else {
                    onMaxChange.value?.invoke(calculated.newAngle)
                    onValueChange.value?.invoke(lowerBound.value, calculated.newAngle)
                }
            }
        }
    }
}
