/*
 * Keeps the store's localZenDeg in step with the vision view model, sending the current value and
 * each later change until cancelled.
 */
package app.observation3

import androidx.compose.runtime.snapshotFlow
import app.observation.VisionViewModel

/** Coroutine wrapper for observing localZenDeg state. */
class SensorStateJob(
    private val source: VisionViewModel,
    private val owner: ObservationStore,
) {
    suspend fun run() {
        snapshotFlow { source.localZenDeg }
            .collect { value ->
                owner.setLocalZenDeg("from VisionViewModel", value)
            }
    }
}
