/*
 * Copies slewTracking from the view model into the store, starting with its current value, and
 * suspends until the coroutine is cancelled.
 */
package app.observation3

import androidx.compose.runtime.snapshotFlow
import app.observation.ObservationViewModel

/** Coroutine wrapper for observing slewTracking state. */
class TrackingStateJob(
    private val source: ObservationViewModel,
    private val owner: ObservationStore,
) {
    suspend fun run() {
        snapshotFlow { source.slewTracking }
            .collect { value ->
                owner.setSlewTracking("from ObservationViewModel", value)
            }
    }
}
