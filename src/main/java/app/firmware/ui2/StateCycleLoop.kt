/*
 * Cycles state through 0, 1, 2 every 500 ms until its coroutine is cancelled.
 */
package app.firmware.ui2

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

private suspend fun StateCycleLoop(
    state: MutableIntState
) {
    while (true) {
        state.intValue = (state.intValue + 1) % 3
        delay(500)
    }
}
