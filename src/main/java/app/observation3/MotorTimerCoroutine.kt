/*
 * After 300 ms starts the store's motor timer, but only when motorJob is still null, so a running
 * one is never replaced.
 */
package app.observation3

import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.delay

class MotorTimerCoroutine(private val viewModel: ObservationStore) {
    suspend fun run() {
        delay(300)
        if (viewModel.motorJob == null) {
            AppLogger.logDebug("[ObservationStore] prepareMotorTimer", LogCategory.AppObservation)
            viewModel.startMotorTimer()
        }
    }
}
