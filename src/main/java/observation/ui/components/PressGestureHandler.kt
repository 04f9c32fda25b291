/*
 * Handles one press on a directional button. On touch-down it ticks, marks the button as pressed
 * and starts a repeat job, then waits for all pointers to lift. A release within 150 ms sends the
 * button's delta once as a final step; a longer hold sends fixed steps every 50 ms, followed by a
 * zero delta.
 */
package observation.ui.components

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToUp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

suspend fun AwaitPointerEventScope.pressGestureHandler(
    view: View,
    pressState: PressState,
    coroutineScope: CoroutineScope,
    useDp: Boolean,
    delta: Pair<Int, Int>,
    onDelta: ((Int, Int, Boolean) -> Unit)?,
    directionState: MutableState<PressState?>
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    down.consume()
    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    directionState.value = pressState
    // Shared with the repeat job so the release branch can tell whether repeated steps have
    // started.
    val longPressTriggered = Ref.BooleanRef()
    // After a short hold, keep sending steps until the pointer is released
    val repeatJob = coroutineScope.launch {
        delay(150)
        longPressTriggered.element = true
        while (isActive) {
            // Only the sign of each delta component is used here: a step is 10 with useDp or 500
            // without, and 0 when that component is 0.
            val dx = if (delta.first != 0) if (delta.first > 0) {
                if (useDp) 10 else 500
            } else {
                if (useDp) -10 else -500
            } else 0
            val dy = if (delta.second != 0) if (delta.second > 0) {
                if (useDp) 10 else 500
            } else {
                if (useDp) -10 else -500
            } else 0
            onDelta?.invoke(dx, dy, false)
            delay(50)
        }
    }
    var event = awaitPointerEvent()
    while (true) {
        // The gesture ends only once every pointer in the event has gone up.
        val allUp = event.changes.all { it.changedToUp() }
        event.changes.forEach { it.consume() }
        if (allUp) {
            repeatJob.cancel()
            directionState.value = null
            if (!longPressTriggered.element) {
                // A tap sends the full delta flagged true, e.g. (1000, 0) becomes (20, 0) with
                // useDp.
                val finalDx = if (useDp) delta.first / 50 else delta.first
                val finalDy = if (useDp) delta.second / 50 else delta.second
                onDelta?.invoke(finalDx, finalDy, true)
            } else {
                onDelta?.invoke(0, 0, false)
            }
            break
        } else {
            event = awaitPointerEvent()
        }
    }
}
