package app.settings3

import androidx.compose.runtime.MutableState

/**
 * Handles the toggle of the web server: calls the command,
 * reverts the running state if the command fails and clears the pending state.
 */
class ServerToggleTask(
    private val enabled: Boolean,
    private val onEnable: suspend () -> Boolean,
    private val onDisable: suspend () -> Boolean,
    private val running: MutableState<Boolean>,
    private val pending: MutableState<Boolean>
) {
    suspend fun run() {
        val ok = if (enabled) onEnable() else onDisable()
        // A failed command restores running to its pre-toggle value; pending clears whether or not
        // the command succeeded.
        if (!ok) running.value = !enabled
        pending.value = false
    }
}
