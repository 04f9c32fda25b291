package app.navigation

/**
 * Fetches satellite data once (one-shot, no repeat loop).
 */
internal class SatelliteFetchOnce(private val scene: SceneCoordinator) {
    suspend fun run() {
        // A single pass; it submits or clears depending on the demo settings.
        SatelliteUpdates.updateSatellites(scene)
    }
}
