/*
 * Runs the primary or the fallback suspend action, then shows Success and clears the holder after
 * 800 ms, or on an exception shows Error, then Idle after 1500 ms.
 */
package app.settings3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import ui.buttons.LoadState

class StatusIndicatorSequence(
    private val useprimaryAction: Boolean,
    private val primaryAction: (suspend () -> Unit)?,
    private val fallbackAction: (suspend () -> Unit)?,
    private val onStatus: (LoadState) -> Unit,
    private val statusHolder: MutableState<Boolean>?
) {
    suspend operator fun invoke() {
        try {
            if (useprimaryAction) {
                // A null action is skipped and still reported as success.
                primaryAction?.invoke()
            } else {
                fallbackAction?.invoke()
            }

            onStatus(LoadState.Success)
            delay(800)
            statusHolder!!.value = false
        } catch (e: Exception) {
            onStatus(LoadState.Error)
            delay(1500)
            onStatus(LoadState.Idle)
        }
    }
}
