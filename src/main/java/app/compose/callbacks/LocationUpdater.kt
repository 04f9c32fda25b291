/*
 * Connects Compose effects to scene setup and location handling. One method publishes a new
 * cluster controller into a state holder, one looks up a device action for a tour panel, and one
 * reacts to observer location changes. When latitude or longitude changes, onLocationChanged
 * rebuilds the scene's observation context and derives a display timezone from longitude if the
 * observer has moved at least a degree from the last anchor. It then recomputes sun times and
 * sends an LST update. The timezone anchor and its flows live in DaylightController and are shared
 * across calls.
 */
package app.compose.callbacks

import android.content.Context
import kotlin.math.roundToInt
import androidx.compose.runtime.MutableState
import app.astro2.DeviceOrientation
import app.astro2.ObservationContext
import app.astro2.ObserverLocation
import app.clusters.ClusterController
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.helpers.AppHelpers
import mivelor.MapDelegate
import app.media.util.AppUtils
import app.navigation.SceneCoordinator
import app.quarator.DaylightController
import app.time.Theme
import app.ui.compose2.ControlPanelBase
import app.ui.scaffold.EvUtils
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.TimeZone

class LocationUpdater {
    suspend fun attachClusterController(
        coroutineScope: CoroutineScope,
        context: Context,
        controllerState: MutableState<ClusterController?>,
        mapDelegate: MapDelegate,
    ) {
        // A new controller is built on every call and replaces whatever the state held.
        controllerState.value = ClusterController(context, mapDelegate)
    }

    suspend fun findDeviceAction(
        controlPanelBase: ControlPanelBase,
        namedList: List<*>,
        context: Any,
    ): Any? {
        // controlPanelBase must be a StartTour; its device is passed to EvUtils together with the
        // list and the context.
        return EvUtils.getDeviceAction((controlPanelBase as app.ui.compose2.StartTour).device, namedList, context)
    }

    suspend fun onLocationChanged(
        sceneCoordinator: SceneCoordinator,
        location: UniLocation?,
        newLocation: UniLocation?,
    ) {
        // Proceeds only for a non-null new location on an initialized coordinator whose latitude
        // or longitude differs. A null previous location counts as changed, and a change in
        // altitude alone is ignored.
        if (newLocation !== null && sceneCoordinator.initialized && (location?.latitude != newLocation.latitude || location?.longitude != newLocation.longitude)) {
            val newLatitude = newLocation.latitude
            val newLongitude = newLocation.longitude
            val newAltitude = newLocation.altitude
            val observerLocation =
                ObserverLocation(newLatitude, newLongitude, newAltitude)
            val now = sceneCoordinator.sceneController.clock.now()
            val observationContext = sceneCoordinator.observation
            // Keeps the previous orientation and device location, using DeviceOrientation(0L) when
            // no context exists yet, and stamps the scene clock's current time.
            val deviceOrientation = observationContext?.orientation ?: DeviceOrientation(0L)
            val observationContext3 = ObservationContext(
                now,
                observerLocation,
                deviceOrientation,
                observationContext?.deviceLocation,
            )
            sceneCoordinator.observation = observationContext3
            val surfaceView = sceneCoordinator.renderBridge
            // A failed camera-state write is only logged as FAILED, and the rest of the update
            // still runs.
            val result = AppHelpers.serializeCameraState(surfaceView, observationContext3)
            app.logging.MapHelpers.logInfo(
                AppLogger.instance,
                "Location updated: lat=$newLatitude, lon=$newLongitude - ${if (result) "OK" else "FAILED"}",
                LogCategory.AppQuaratorScene,
            )
            val pair = DaylightController.terrainUpdater
            // Re-estimate the timezone only after moving at least a degree.
            val shouldRecalculate = if (pair != null) {
                // terrainUpdater holds the anchor of the last timezone estimate. Example: with
                // anchor (10.0, 20.0), a new location of (10.5, 20.9) is skipped, while (10.5,
                // 21.0) recalculates, because 1.0 is not under 1.0.
                !(abs((pair.first as Number).toDouble() - newLatitude) < 1.0 && abs((pair.second as Number).toDouble() - newLongitude) < 1.0)
            } else {
                true
            }
            if (shouldRecalculate) {
                DaylightController.terrainUpdater = Pair(newLatitude, newLongitude)
                val offsetHours =
                    (newLongitude / 15.0).roundToInt()
                val targetZoneId =
                    if (offsetHours >= 0) "UTC+$offsetHours" else "UTC$offsetHours"
                // If the ID is rejected, the system default zone is used, so a zone is always
                // produced.
                val zone: TimeZone = try {
                    val zone3 = TimeZone.of(targetZoneId)
                    app.logging.MapHelpers.logDebug(
                        "Estimated timezone from longitude $newLongitude: $targetZoneId",
                        LogCategory.AppQuaratorTime,
                    )
                    zone3
                } catch (e: Exception) {
                    app.logging.MapHelpers.logWarning(
                        "Failed to create timezone for $targetZoneId, using system default",
                        LogCategory.AppQuaratorTime,
                    )
                    TimeZone.currentSystemDefault()
                }
                val mutableStateFlow =
                    DaylightController.timeZoneFlow
                val currentZone = mutableStateFlow.value
                // Only a real change updates the flow, refreshes the current instant unless manual
                // mode is on, and recomputes sun times at the anchor stored just above.
                if (currentZone != zone) {
                    mutableStateFlow.value = zone
                    app.logging.MapHelpers.logInfo(
                        AppLogger.instance,
                        "Display timezone changed: ${currentZone.id} -> ${zone.id}",
                        LogCategory.AppQuaratorTime,
                    )
                    if (!DaylightController.manualMode) {
                        DaylightController.currentInstantFlow.value = Theme.now()
                    }
                    DaylightController.terrainUpdater?.let { pair2 ->
                        DaylightController.computeSunTimes(
                            (pair2.first as Number).toDouble(),
                            (pair2.second as Number).toDouble(),
                            true,
                        )
                    }
                }
                app.logging.MapHelpers.logInfo(
                    AppLogger.instance,
                    "Timezone updated for location: lon=${newLongitude}° -> ${zone.id}",
                    LogCategory.AppQuaratorTime,
                )
            }
            // Sun times and the LST update run for every accepted location change, whether or not
            // the timezone was recalculated.
            DaylightController.computeSunTimes(
                newLocation.latitude,
                newLocation.longitude,
                true,
            )
            SceneCoordinator.sendLstUpdate(sceneCoordinator)
        }
    }

}
