/*
 * Mirrors the view model's gotoRequested into the store, pushing the current value and then each
 * change while the collecting coroutine lives.
 */
package app.observation3

import androidx.compose.runtime.snapshotFlow
import app.observation.ObservationViewModel

/** Coroutine wrapper for observing gotoRequested state. */
class GotoStateJob(
    private val source: ObservationViewModel,
    private val owner: ObservationStore,
) {
    suspend fun run() {
        snapshotFlow { source.gotoRequested }
            .collect { value ->
                owner.setGotoRequested("from ObservationViewModel", value)
            }
    }
}
