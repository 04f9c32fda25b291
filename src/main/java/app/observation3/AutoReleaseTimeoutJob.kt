/*
 * Waits 8000 ms, logs a warning, then settles the store's pending auto request with the reason
 * "timeout"; cancelling the coroutine during the delay skips both steps.
 */
package app.observation3

import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.delay

class AutoReleaseTimeoutJob(private val store: ObservationStore) {

    suspend fun execute() {
        delay(8000L)
        AppLogger.logWarning(
            "[Auto] no answer after 8000 ms — releasing the button",
            LogCategory.AppObservation
        )
        store.settleAutoRequest("timeout")
    }
}
