package app.navigation

import app.settings.SettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Satellite refresh loop: immediate first update, then every 5 seconds another update when
 * there are no satellites yet but demo data is available, or when satellites are present and
 * either the last update is at least 300 old (or lies in the future) or demo data is no
 * longer available.
 */
internal class SatelliteRefreshLoop(
    private val scene: SceneCoordinator
) {
    suspend fun run(scope: CoroutineScope) {
        // Immediate first update
        SatelliteUpdates.updateSatellites(scene)

        while (scope.isActive) {
            delay(5_000)
            val nowMs = scene.sceneController.clock.nowMs()
            // True when the last update is 300 or more behind now, or when lastUpdateTime is ahead
            // of the clock and the difference is negative.
            val needsRefresh = !(nowMs - scene.lastUpdateTime in 0L until 300L)
            val hasDemoData = SettingsManager.currentSettings.demoSatellites && scene.observerProvider != null
            // Refresh fills an empty catalog once demo data is possible; with entries present it
            // either ages them out or clears them when demo data is gone.
            if ((scene.catalogEntries.isEmpty() && hasDemoData) || (scene.catalogEntries.isNotEmpty() && (needsRefresh || !hasDemoData))) {
                SatelliteUpdates.updateSatellites(scene)
            }
            if (!scope.isActive) break
        }
    }
}
