/*
 * Copies orientationTargetFound from the view model into the store, first the current value, then
 * each change, until the coroutine is cancelled.
 */
package app.observation3

import androidx.compose.runtime.snapshotFlow
import app.observation.ObservationViewModel

/** Coroutine wrapper for observing orientationTargetFound state. */
class OrientationStateJob(
    private val source: ObservationViewModel,
    private val owner: ObservationStore,
) {
    suspend fun run() {
        snapshotFlow { source.orientationTargetFound }
            .collect { value ->
                owner.setOrientationTargetFound("from ObservationViewModel", value)
            }
    }
}
