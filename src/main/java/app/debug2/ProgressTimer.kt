/*
 * Moves counter through the indices of Converters.steps, waiting delaySeconds before each step,
 * then records the total elapsed seconds and sets done. While cancelled is true the loop keeps
 * waiting without moving the counter, so it continues from the same index once cancelled clears.
 */
package app.debug2

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.maps.util.MapUtils
import kotlinx.coroutines.delay

internal suspend fun progressTimer(
    counter: MutableIntState,
    done: MutableState<Boolean>,
    elapsedSeconds: MutableDoubleState,
    delaySeconds: MutableDoubleState,
    cancelled: MutableState<Boolean>,
) {
    val steps = Converters.steps
    counter.intValue = 0
    done.value = false
    elapsedSeconds.doubleValue = 0.0
    val startTime = System.currentTimeMillis()
    val delaySteps = Converters.steps
    // The wait is read again from delaySeconds every time, so a change applies to the next step;
    // for example, 0.25 gives a 250 ms wait.
    delay((delaySeconds.doubleValue * 1_000).toLong())
    while (true) {
        val steps = Converters.steps
        if (cancelled.value) {
            val delaySteps = Converters.steps
            delay((delaySeconds.doubleValue * 1_000).toLong())
            continue
        }

        // The loop stops once counter reaches lastIndex, so with 5 steps it ends at 4, and an
        // empty list ends right after the first wait.
        if (counter.intValue >= Converters.steps.lastIndex) {
            elapsedSeconds.doubleValue = (System.currentTimeMillis() - startTime) / 1_000.0
            done.value = true
            break
        }

        counter.intValue += 1
        val delaySteps = Converters.steps
        delay((delaySeconds.doubleValue * 1_000).toLong())
    }
}
