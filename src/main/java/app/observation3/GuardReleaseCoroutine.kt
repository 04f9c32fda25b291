/*
 * After 500 ms clears the store's pendingFlag and logs the release; if cancelled during the delay,
 * the flag stays set.
 */
package app.observation3

import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.delay

class GuardReleaseCoroutine(private val viewModel: ObservationStore) {
    suspend fun run() {
        delay(500)
        viewModel.pendingFlag = false
        AppLogger.logDebug("[Slider] guard released (500ms delay)", LogCategory.AppObservation)
    }
}
