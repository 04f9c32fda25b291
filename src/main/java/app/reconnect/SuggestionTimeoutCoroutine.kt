/*
 * Waits SUGGESTION_TIMEOUT_MS (30 seconds), then calls dismiss to hide the suggestion.
 */
package app.reconnect

import kotlinx.coroutines.delay

class SuggestionTimeoutCoroutine(private val manager: AutoReconnectManager) {
    suspend fun run() {
        delay(AutoReconnectManager.SUGGESTION_TIMEOUT_MS)
        manager.dismiss()
    }
}
