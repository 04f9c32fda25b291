package app.settings3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import ui.buttons.LoadState

/**
 * Orchestrates the button state machine for a connection test:
 * - Probe (when a check is set)
 * - Success feedback, pause, then clear the busy flag
 * - On failure: Error feedback, pause, then return to Idle
 */
class ConnectionTestRunner(
    private val check: (suspend (String) -> Boolean)?,
    private val target: String,
    private val onStatus: (LoadState) -> Unit,
    private val busy: MutableState<Boolean>
) {
    /**
     * A thrown exception or a false result reaches the Error path; with no check set, this goes
     * straight to Success.
     */
    suspend fun run() {
        try {
            if (check?.invoke(target) == false) throw IllegalStateException("Connection test failed")
            onStatus(LoadState.Success)
            // Success stays visible for one second before busy clears.
            delay(1_000)
            busy.value = false
        } catch (_: Exception) {
            onStatus(LoadState.Error)
            delay(1500L)
            onStatus(LoadState.Idle)
            busy.value = false
        }
    }
}
