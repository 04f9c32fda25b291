package app.startup

import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location2.LocationSource
import app.location2.UniLocationManager
import app.storage3.SettingKey
import app.location3.ProductModels
import com.fentavel.valrevik.ValreVikApplication
import java.util.TimeZone

/**
 * Restore location on startup based on saved preferences, then resolve the
 * user location once (unless this is the first boot).
 */
class RestoreLocationOnStartup (

    /** False on first boot: the location fetch is skipped so onboarding can
     * resolve the real GPS after the permissions are granted. */
    private val fetchLocationOnce: Boolean,
) {
    suspend fun run() {
        // Services read below are only used after application init has finished.
        ValreVikApplication.initDeferred.await()
        val coordinator = AppServices.locationCoordinator.value

        // ========== 1. RESTORE LOCATION (GPS or MANUAL) ==========
        val locationStore = coordinator.locationStore
        AppLogger.instance.logInfo("[UniLocationCoordinator] Restoring location on startup, isManual: ${locationStore.modeManualFlow.value}", LogCategory.AppLocation)

        if (locationStore.modeManualFlow.value) {
            // A saved latitude counts only when hasManualLocation() is true; otherwise savedLat is
            // null and the GPS fallback below is taken.
            val savedLat = coordinator.settings.hasManualLocation().let {
                if (it) coordinator.settings.readDouble(SettingKey.ManualLocationLatitude)
                else return@let null
            }

            // Manual mode cannot be kept without saved coordinates, so the store, the location
            // manager and the tracker jobs are all moved back to GPS.
            if (savedLat == null) {
                AppLogger.instance.logWarning("[UniLocationCoordinator] No saved manual location found, switching to GPS", LogCategory.AppLocation)
                locationStore.setModeManual(false)
                // A throwing setMode is only logged, so startup goes on and the store still
                // switches mode.
                try { UniLocationManager.instance.setMode(LocationSource.GPS, pUpdateLocation = false) } catch (e: Exception) {
                    AppLogger.instance.logWarning("[UniLocationCoordinator] EVLocationManager not initialized: ${e.message}", LogCategory.AppLocation)
                }
                coordinator.store.cancelJobs()
            } else {
                val savedLon = coordinator.settings.readDouble(SettingKey.ManualLocationLongitude)
                val savedAlt = coordinator.settings.readDouble(SettingKey.ManualLocationAltitude)
                AppLogger.instance.logInfo("[UniLocationCoordinator] Restored manual location: $savedLat, $savedLon, alt: $savedAlt", LogCategory.AppLocation)

                // Manual coordinates are passed with pUpdateLocation = true, while both GPS paths pass
                // pUpdateLocation = false.
                try { UniLocationManager.instance.setMode(LocationSource.MANUAL, savedLat, savedLon, pUpdateLocation = true) } catch (e: Exception) {
                    AppLogger.instance.logWarning("[UniLocationCoordinator] EVLocationManager not initialized: ${e.message}", LogCategory.AppLocation)
                }

                // The store gets the manual location even when setMode above threw.
                locationStore.setLocation(UniLocation(
                    latitude = savedLat.toDouble(),
                    longitude = savedLon.toDouble(),
                    altitude = savedAlt.toDouble(),
                    source = app.data.geo.LocationSource.MANUAL,
                ))

                // The timezone is restored only when betaEnabled is set; otherwise device time is
                // left untouched.
                if (!ProductModels.isBetaEnabled) {
                    AppLogger.instance.logDebug("[UniLocationCoordinator] Auto time adjustment disabled, skipping", LogCategory.AppLocation)
                } else {
                    val savedTz = coordinator.settings.readString(SettingKey.ManualLocationTimezone)
                    // getTimeZone falls back to GMT for unknown IDs; only an explicitly saved "GMT" is kept
                    val tz = if (savedTz.isEmpty()) null
                        else TimeZone.getTimeZone(savedTz).takeIf { it.id != "GMT" || savedTz == "GMT" }
                    // tz is null for an empty saved ID or an unknown ID that getTimeZone turned
                    // into GMT.
                    if (tz == null) {
                        AppLogger.instance.logWarning("[UniLocationCoordinator] No saved timezone for manual location, keeping device time", LogCategory.AppLocation)
                    } else {
                        locationStore.setTimeZone(tz)
                        AppLogger.instance.logInfo("[UniLocationCoordinator] Time restored for manual location timezone: ${tz.id}", LogCategory.AppLocation)
                    }
                }
            }
        } else {
            try {
                UniLocationManager.instance.setMode(LocationSource.GPS, pUpdateLocation = false)
                AppLogger.instance.logInfo("[UniLocationCoordinator] Unicore synced to GPS mode on startup", LogCategory.AppLocation)
            } catch (e: Exception) {
                AppLogger.instance.logWarning("[UniLocationCoordinator] EVLocationManager not initialized on startup: ${e.message}", LogCategory.AppLocation)
            }
        }

        // ========== 2. RESOLVE USER LOCATION ==========
        val locationService = AppServices.locationStore.value
        // The store takes permission results through its own onPermissionsResult function, so no
        // handler is set on it here.
        // First boot: skip the resolution; onboarding resolves GPS after permissions.
        if (!fetchLocationOnce) {
            AppLogger.instance.logInfo("[LocationMonitoring] First boot — skipping fetchLocationOnce (onboarding Phase 2 will resolve the real GPS after permissions)", LogCategory.AppStartup)
            return
        }

        val resolved = locationService.fetchLocationOnce(
            1500L,
        )
        AppLogger.instance.logInfo("[LocationMonitoring] Location resolved: ${resolved.latitude}, ${resolved.longitude} (source: ${resolved.source})", LogCategory.AppStartup)
        // Pass the resolved coordinates on to the catalog store.
        AppServices.catalogStore().updateUserLocation(
            resolved.latitude, resolved.longitude, resolved.altitude,
        )
    }
}
