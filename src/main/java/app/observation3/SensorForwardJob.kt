/*
 * Forwards the vision view model's smartAzimuth into the store, once at start and again on every
 * change, until the coroutine is cancelled.
 */
package app.observation3

import androidx.compose.runtime.snapshotFlow
import app.observation.VisionViewModel

/** Coroutine wrapper for observing smartAzimuth state. */
class SensorForwardJob(
    private val source: VisionViewModel,
    private val owner: ObservationStore,
) {
    suspend fun run() {
        snapshotFlow { source.smartAzimuth }
            .collect { value ->
                owner.setSmartAzimuth("from VisionViewModel", value)
            }
    }
}
