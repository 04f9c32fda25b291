/*
 * After 500 ms sets the store's autoModeFlow back to false.
 */
package app.observation3

import kotlinx.coroutines.delay

class ResetFlagCoroutine(private val viewModel: ObservationStore) {
    suspend fun run() {
        delay(500)
        viewModel.autoModeFlow.value = false
    }
}
