/*
 * Resolves the timezone of a manual location on the IO dispatcher and applies it. On success the
 * zone id is saved and the user context store takes the zone. Then the quarator, the catalog and
 * the app state are refreshed in that order. On failure the stored id is set to an empty string
 * and device time is kept.
 */
package app.location3

import app.context.TimezoneResolver
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.storage3.SettingKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TimezoneAdjustment(
    private val coordinator: LocationCoordinator,
    private val latitude: Double,
    private val longitude: Double,
) {
    suspend fun run() {
        // Only the lookup runs on IO, and the rest of run resumes on the caller's context.
        val timeZone = withContext(Dispatchers.IO) {
            TimezoneResolver(coordinator.terrainRepository, latitude, longitude).resolve()
        }
        if (timeZone != null) {
            coordinator.settings.put(SettingKey.ManualLocationTimezone, timeZone.id)
            coordinator.locationStore.setTimeZone(timeZone)
            MapHelpers.logInfo("[UniLocationCoordinator] Time adjusted for manual location timezone: ${timeZone.id}", LogCategory.AppLocation)
            // The quarator is updated only when a location is already present.
            coordinator.locationStore.locationFlow.value?.let { coordinator.quarator.updateLocation(it) }
            coordinator.fenneRex.loadObjects2(forceRefresh = true)
            coordinator.appState.refreshQuaratorIfReady()
            MapHelpers.logDebug("[UniLocationCoordinator] Catalog and quarator reloaded after time adjustment", LogCategory.AppLocation)
        } else {
            MapHelpers.logWarning("[UniLocationCoordinator] Could not get timezone for location, keeping device time", LogCategory.AppLocation)
            coordinator.settings.put(SettingKey.ManualLocationTimezone, "")
        }
    }
}
