/*
 * Applies one of two cleanup actions when a Compose disposable effect ends, chosen by kind. Kind 0
 * removes a lifecycle observer, releases an ExoPlayer and logs the media id. Any other kind reads
 * a pending LocationChoice and a GPS-ready flag from two Compose State objects and applies the
 * choice to the location stores, settings, the Unicore manager and the coordinator. The four
 * constructor values are typed Any and cast inside dispose, so callers must pass them in this
 * order: LifecycleOwner, LifecycleObserver, ExoPlayer and WhatsNewMedia for kind 0; otherwise
 * LocationCoordinator, UserContextStore, the choice State and the Boolean State. A mismatched
 * value fails its cast only when dispose runs.
 */
package app.ui.compose2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.data.geo.UniLocation as EVLocation
import app.data.geo.LocationSource as LocationOrigin
import app.logging.MapHelpers
import app.location2.UniLocationManager as EVLocationManager
import app.location2.LocationSource
import app.storage3.SettingKey
import app.uni.models.WhatsNewMedia
import app.ui.location.LocationChoice
import app.ui.location.ManualLocation
import app.location3.LocationCoordinator
import app.location3.UserContextStore
import app.location3.ProductModels
import app.location3.TimezoneAdjustment
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

class EffectDisposer(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val kind: Int
) : DisposableEffectResult {


    /**
     * Compose calls this when the effect leaves composition or its keys change, so the location
     * change is applied at that moment and not on each selection; dispose does not wait for any
     * coroutine it launches.
     */
    override fun dispose() {
        when (kind) {
            0 -> {

                (first as LifecycleOwner).lifecycle.removeObserver(second as LifecycleObserver)
                (third as ExoPlayer).release()
                // The cast of fourth happens only here, so a wrong type throws after the observer
                // is removed and the player is released.
                MapHelpers.logDebug("[WhatsNew] Video player released: ${(fourth as WhatsNewMedia).id}", LogCategory.AppWhatsNew)

            }
            else -> {

                // A null value reaches the null branch below, while a value of any other type
                // throws ClassCastException.
                val pendingChange = (third as State<*>).value as LocationChoice?
                val isGpsReady = (fourth as State<*>).value as Boolean

                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[UniLocationScreen] applyPendingChange called: $pendingChange",
                    LogCategory.AppLocation
                )

                // Update mode if needed
                // For manual: only switch if coordinates have actually changed
                // For GPS: only switch if not already in GPS mode
                val userContextLocal = (second as UserContextStore)

                // The current mode and location are read from second, while the ready-GPS and
                // manual paths write through coordinator.locationStore.
                val coordinator = (first as LocationCoordinator)
                // The flow is only read through .value at decision time and is not collected here.
                val isManualFlow: StateFlow<Boolean> = userContextLocal.modeManualFlow


                when (pendingChange) {
                    is LocationChoice.Gps -> {
                        // This is the mode before any change; it decides between skipping, a full
                        // switch and a flag-only switch.
                        val isCurrentlyManual = isManualFlow.value

                        if (!isCurrentlyManual) {

                            MapHelpers.logInfo(
                                AppLogger.instance,
                                "[UniLocationScreen] GPS change skipped \u2014 already in GPS mode",
                                LogCategory.AppLocation
                            )

                        } else if (isGpsReady) {
                            // A full switch clears the mode, may reset the time, syncs Unicore,
                            // cancels the coordinator's child coroutines, then reuses the last fix
                            // or starts monitoring.
                            MapHelpers.logInfo(AppLogger.instance, "[UniLocationCoordinator] Switching to GPS mode", LogCategory.AppLocation)

                            val userContext = coordinator.locationStore
                            userContext.setModeManual(false)

                            // Reset time to device time and timezone when switching to GPS
                            if (ProductModels.isBetaEnabled) {
                                // With the beta flag on, manualMode is cleared, time is set to now
                                // and logChange runs, all before the time zone is changed to the
                                // device default.
                                val timeStoreLocal = userContext.userState

                                timeStoreLocal.manualMode.value = false
                                if (!timeStoreLocal.manualMode.value) {
                                    timeStoreLocal.time.value = Date()
                                }
                                timeStoreLocal.logChange()
                                timeStoreLocal.timeZone.value = TimeZone.getDefault()
                                MapHelpers.logInfo(
                                    AppLogger.instance,
                                    "[TimeStore] Reset to device timezone: ${TimeZone.getDefault().id}",
                                    LogCategory.AppQuaratorTime
                                )
                                MapHelpers.logInfo(AppLogger.instance, "[UniLocationCoordinator] Time reset to device time", LogCategory.AppLocation)
                            }

                            // Sync Unicore to GPS mode
                            try {
                                // pUpdateLocation is false here, whereas the manual path passes
                                // true with coordinates; the location itself is pushed further
                                // down.
                                EVLocationManager.instance.setMode(LocationSource.GPS, pUpdateLocation = false)
                                MapHelpers.logInfo(AppLogger.instance, "[UniLocationCoordinator] Unicore synced to GPS mode", LogCategory.AppLocation)
                            } catch (e: Exception) {
                                // Any Exception is only logged, and the rest of the switch still
                                // runs.
                                MapHelpers.logWarning(
                                    "[UniLocationCoordinator] EVLocationManager not initialized: ${e.message}",
                                    LogCategory.AppLocation
                                )
                            }

                            // Switch to GPS mode using existing location if available
                            coordinator.scope.coroutineContext.cancelChildren()
                            // By this point the coordinator scope's children are cancelled,
                            // including any timezone lookup launched by an earlier manual switch.
                            val store = coordinator.store
                            val existingGpsLocation = store.locationFlow.value

                            if (existingGpsLocation != null) {
                                // Use existing GPS location immediately
                                MapHelpers.logInfo(
                                    AppLogger.instance,
                                    "[UniLocationCoordinator] Using existing GPS location: ${existingGpsLocation.latitude}, ${existingGpsLocation.longitude}",
                                    LogCategory.AppLocation
                                )
                                // A new location is built from the stored fix's latitude,
                                // longitude and altitude, so it is tagged GPS whatever source the
                                // stored value had.
                                val gpsLocation = EVLocation(
                                    latitude = existingGpsLocation.latitude,
                                    longitude = existingGpsLocation.longitude,
                                    altitude = existingGpsLocation.altitude,
                                    source = LocationOrigin.GPS
                                )
                                // The same location goes to the user context, then the quarator,
                                // then the terrestrial reload, in that order.
                                userContext.setLocation(gpsLocation)
                                coordinator.quarator.updateLocation(gpsLocation)
                                coordinator.reloadTerrestrialData2(gpsLocation)
                            } else {
                                // No existing GPS location - wait for GPS to provide one
                                MapHelpers.logInfo(AppLogger.instance, "[UniLocationCoordinator] No existing GPS location, waiting for GPS fix", LogCategory.AppLocation)
                                // The pending flag is set before monitoring starts, and nothing in
                                // this method clears it.
                                coordinator.locationStore.pending.value = true
                                store.startMonitoring2()
                            }

                        } else {
                            // Manual mode with GPS not ready clears only the mode flag on second,
                            // with no Unicore sync, job cancel or location update.
                            userContextLocal.setModeManual(false)
                        }
                    }

                    is ManualLocation -> {
                        // This location and the mode below come from second, not from
                        // coordinator.locationStore.
                        val currentLocation = userContextLocal.locationFlow.value
                        val isAlreadyManual = isManualFlow.value

                        // Check if coordinates have actually changed (with small threshold for floating point comparison)
                        val coordinatesChanged = !(isAlreadyManual && currentLocation != null &&
                                kotlin.math.abs(currentLocation.latitude - pendingChange.latitude) < 0.0001 &&
                                kotlin.math.abs(currentLocation.longitude - pendingChange.longitude) < 0.0001)

                        // Example: already manual at 48.85660, 2.35220 with pending 48.85665,
                        // 2.35225 gives differences of 0.00005, below 0.0001, so the change is
                        // skipped; a pending 48.85680 differs by 0.0002 and is applied. The change
                        // is always applied when the mode is not manual or there is no current
                        // location.
                        if (coordinatesChanged) {
                            MapHelpers.logInfo(
                                AppLogger.instance,
                                "[UniLocationScreen] Applying manual location: ${pendingChange.latitude}, ${pendingChange.longitude}, name=${pendingChange.name}",
                                LogCategory.AppLocation
                            )

                            val lat = pendingChange.latitude
                            val lon = pendingChange.longitude
                            // A manual choice carries no altitude, so 0.0 is both persisted and
                            // sent on.
                            val alt = 0.0
                            val name = pendingChange.name
                            MapHelpers.logInfo(
                                AppLogger.instance,
                                "[UniLocationCoordinator] Switching to Manual mode: $lat, $lon, alt: $alt",
                                LogCategory.AppLocation
                            )

                            val userContext = coordinator.locationStore
                            userContext.setModeManual(true)

                            // The manual path calls store.cancelJobs, while the GPS path cancels
                            // the coordinator scope's children instead.
                            coordinator.store.cancelJobs()

                            // Persist manual location
                            val settings = coordinator.settings
                            settings.putDouble(SettingKey.ManualLocationLatitude, lat)
                            settings.putDouble(SettingKey.ManualLocationLongitude, lon)
                            settings.putDouble(SettingKey.ManualLocationAltitude, alt)
                            // A null name is stored as an empty string.
                            settings.putString2(SettingKey.ManualLocationName, name ?: "")

                            // Sync Unicore to Manual mode
                            try {

                                // Unlike the GPS sync, this passes the coordinates with
                                // pUpdateLocation = true; a failure is only logged and the manual
                                // switch continues.
                                EVLocationManager.instance.setMode(LocationSource.MANUAL, lat, lon, pUpdateLocation = true)
                                MapHelpers.logInfo(
                                    AppLogger.instance, "[UniLocationCoordinator] Unicore synced to Manual mode: $lat, $lon",
                                    LogCategory.AppLocation
                                )
                            } catch (e: Exception) {
                                MapHelpers.logWarning(
                                    "[UniLocationCoordinator] EVLocationManager not initialized: ${e.message}",
                                    LogCategory.AppLocation
                                )
                            }

                            // Update location with manual source (using stored altitude)
                            val storedAltitude = settings.readDouble(SettingKey.ManualLocationAltitude)
                            val manualLocationObj = EVLocation(
                                latitude = lat,
                                longitude = lon,
                                altitude = storedAltitude,
                                source = LocationOrigin.MANUAL
                            )
                            // The location is set before the timezone lookup is launched and
                            // before the reload.
                            userContext.setLocation(manualLocationObj)

                            // Fetch timezone offset for manual location via coordinator scope
                            if (ProductModels.isBetaEnabled) {
                                // Beta only. The timezone lookup runs in the coordinator's scope,
                                // and dispose returns without waiting for it.
                                coordinator.scope.launch {

                                    // The lookup runs later in the coordinator scope, so it can
                                    // finish after the reload; a later GPS switch cancels it along
                                    // with the scope's other children.
                                    TimezoneAdjustment(coordinator, lat, lon).run()

                                }
                            }

                            // The reload starts at once with the manual location and does not wait
                            // for the timezone lookup.
                            coordinator.reloadTerrestrialData2(manualLocationObj)
                        } else {
                            // Coordinates haven't changed - ignore the action
                            MapHelpers.logInfo(
                                AppLogger.instance,
                                "[UniLocationScreen] Manual change skipped \u2014 same coordinates (current: ${currentLocation?.latitude}, ${currentLocation?.longitude} vs pending: ${pendingChange.latitude}, ${pendingChange.longitude})",
                                LogCategory.AppLocation
                            )
                        }
                    }

                    // A null choice only logs and changes no state.
                    null -> {
                        // Nothing to apply
                        MapHelpers.logInfo(AppLogger.instance, "[UniLocationScreen] No pending change to apply", LogCategory.AppLocation)
                    }
                }

            }
        }


        }
}
