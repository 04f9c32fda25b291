package app.navigation

import app.time.Instant
import app.quarator.DaylightController
import kotlinx.coroutines.delay

/**
 * After an 800 ms delay, refreshes satellite data and the tracking position for the current
 * instant, unless the token is stale or the scene is loading.
 */
internal class DelayedVisibilityUpdate(
    private val token: Int,
    private val scene: SceneCoordinator
) {
    suspend fun run() {
        delay(800)
        // Skipped when refreshToken changed during the wait or the scene is loading; the cast
        // throws if the state holds no Boolean.
        if (token == Dimens.refreshToken && !(scene.isLoadingState.value as Boolean)) {
            val nowMs = (DaylightController.currentInstantState.value as Instant).epochMillis
            refreshSatelliteData(scene, nowMs, globalRefresh = true)
            updateTrackingPosition(scene, nowMs, globalRefresh = true)
        }
    }
}
