/*
 * Calls updateMotorTimer roughly every 33 ms until its coroutine is cancelled.
 */
package app.observation3

import kotlinx.coroutines.delay

class PollingLoop(private val viewModel: ObservationStore) {
    suspend fun run() {
        while (true) {
            delay(33)
            viewModel.updateMotorTimer()
        }
    }
}
