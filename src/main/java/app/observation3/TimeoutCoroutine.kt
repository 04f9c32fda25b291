/*
 * Waits the store's goto timeout, then clears goto state with reason timeout.
 */
package app.observation3

import kotlinx.coroutines.delay

class TimeoutCoroutine(private val viewModel: ObservationStore) {
    suspend fun run() {
        delay(viewModel.gotoTimeoutMillis)
        viewModel.clearGotoState("timeout")
    }
}
