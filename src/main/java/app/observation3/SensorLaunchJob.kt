/*
 * Launches two independent collectors that feed the vision view model's localZenDeg and
 * smartAzimuth into the store; run does not wait for them.
 */
package app.observation3

import app.observation.VisionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts the sensor collector job tree. */
class SensorLaunchJob(
    private val scope: CoroutineScope,
    private val source: VisionViewModel,
    private val owner: ObservationStore,
) {
    fun run() {
        scope.launch { SensorStateJob(source, owner).run() }
        scope.launch { SensorForwardJob(source, owner).run() }
    }
}
