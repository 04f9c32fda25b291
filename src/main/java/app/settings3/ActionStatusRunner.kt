package app.settings3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import ui.buttons.LoadState

/**
 * Orchestrates the button state machine for an action with status:
 * - Action (when one is set)
 * - Success feedback, pause, then clear the busy flag
 * - On failure: Error feedback, pause, then return to Idle
 */
class ActionStatusRunner(
    private val onStart: (suspend () -> Unit)?,
    private val onStatus: (LoadState) -> Unit,
    private val busy: MutableState<Boolean>
) {
    suspend fun run() {
        try {
            // A null onStart counts as success; only an exception reaches Error.
            onStart?.invoke()
            onStatus(LoadState.Success)
            // Success shows for 800 ms before busy clears.
            delay(800)
            busy.value = false
        } catch (_: Exception) {
            onStatus(LoadState.Error)
            delay(1500)
            onStatus(LoadState.Idle)
            busy.value = false
        }
    }
}
