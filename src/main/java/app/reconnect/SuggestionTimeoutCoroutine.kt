package app.reconnect

import kotlinx.coroutines.delay

class SuggestionTimeoutCoroutine(private val manager: AutoReconnectManager) {
    suspend fun run() {
        // Dismisses after 30 seconds unless the coroutine is cancelled first.
        delay(30_000L)
        manager.dismiss()
    }
}
