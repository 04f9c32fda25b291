package app.status

import app.observation.DispatchingCollector

/**
 * Collects the repository's device flow for the warning manager.
 **/
class WarningCollectJob(
    private val owner: BatteryWarningManager
) {
    suspend fun run() {
        // collect suspends until the flow completes or the calling coroutine is cancelled.
        owner.repository.connectedDevicesFlow.collect { owner.onDevicesUpdated(it) }
    }
}
