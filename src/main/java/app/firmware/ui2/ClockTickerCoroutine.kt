/*
 * Stores wall-clock milliseconds in the state each second until the coroutine is cancelled.
 */
package app.firmware.ui2

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

suspend fun ClockTickerCoroutine(timeState: MutableLongState) {
    while (true) {
        timeState.longValue = System.currentTimeMillis()
        delay(1000)
    }
}
