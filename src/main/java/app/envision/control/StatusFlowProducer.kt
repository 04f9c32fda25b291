/*
 * Turns upstream values into emissions for a flow collector, with kind choosing one of three
 * transforms. One turns an array of LoadState into an any-loading boolean; another turns a
 * seven-element array of device, terrain and location inputs into a prioritised alert list; the
 * third turns a device map into a live any-loading flag. Each alert candidate is worked out on its
 * own as an Alert or null, then the non-null ones are sorted by level priority and cut to two.
 * Callers must pass data whose shape matches kind, since invoke casts without checking.
 */
package app.envision.control

import app.action.dialog.Alert
import app.action.dialog.AlertLevel
import app.action.dialog.AlertSeverity
import app.action.dialog.DisableManualLocation
import app.action.dialog.OpenSettings
import app.action.dialog.RelaunchSync
import app.action.dialog.RequestLocationPermission
import app.action.dialog.RetryLocationAcquisition
import app.action.dialog.UpdateFirmware
import app.data.geo.AskingPermission
import app.data.geo.LocationAccuracy
import app.data.geo.LocationFailed
import app.data.geo.LocationPermissionStatus
import app.data.geo.LocationStatus
import app.data.geo.UniLocation
import app.data.geo.Unavailable
import device.DeviceType
import device.JobType
import device.UniDevice
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import fennerex.models.FetchAction
import fennerex.models.PFState
import ui.buttons.LoadState

class StatusFlowProducer(private val kind: Int) {

    private suspend fun emitAlerts(collector: FlowCollector<Any?>, data: Array<Any?>) {
            // Positions are fixed: 0 device, 1 terrain fetch state, 2 permission, 3 manual-mode
            // flag, 4 connected location, 5 location status, 6 terrestrial lines loaded; the array
            // must hold these seven in this order.
            val connected = data[0] as UniDevice?
            val pfState = data[1] as PFState
            val locPermission = data[2] as LocationPermissionStatus
            val manualMode = data[3] as Boolean
            val connectedLocation = data[4] as UniLocation?
            val locationStatus = data[5] as LocationStatus
            val terrestrialLinesLoaded = data[6] as Boolean

            // Syncing and sync-failed each depend only on the current job type of a connected
            // ENVISION device, so at most one of them is non-null.
            val envisionSyncing = connected?.takeIf {
                it.type == DeviceType.ENVISION &&
                    it.currentJob.type == JobType.ENVISION_SYNCING
            }?.let {
                Alert(
                    messageId = "envision_syncing",
                    level = AlertLevel.Blocking, severity = AlertSeverity.Loading,
                    stringResId = R.string.device_syncing,
                )
            }

            val syncFailed = connected?.takeIf {
                it.type == DeviceType.ENVISION &&
                    it.currentJob.type == JobType.ENVISION_SYNC_FAILED
            }?.let {
                Alert(
                    messageId = "envision_sync_failed",
                    level = AlertLevel.Blocking, severity = AlertSeverity.Warning,
                    stringResId = R.string.sync_failed_connect_wifi,
                    iconResId = null,
                )
            }

            // Raised whenever the connected ENVISION device isSelected, whatever its current job.
            val firmwareUpdateMandatory = connected?.takeIf {
                it.type == DeviceType.ENVISION && it.isSelected
            }?.let {
                Alert(
                    messageId = "envision_firmware_update_mandatory",
                    level = AlertLevel.Blocking, severity = AlertSeverity.Error,
                    stringResId = R.string.upgrade_to_receive_data,
                    iconResId = R.drawable.ic_upgrade,
                    action = UpdateFirmware
                )
            }

            // Only an unselected, unsynced ENVISION device whose job is JobType.NONE yields this
            // alert, so it never appears alongside the firmware, syncing or sync-failed alerts.
            val notSynced = if (connected == null || connected.type != DeviceType.ENVISION) {
                null
            } else if (connected.currentJob.type != JobType.NONE) {
                null
            } else if (connected.isSelected) {
                null
            } else if (connected.envisionSyncState.synced) {
                null
            } else {
                Alert(
                    messageId = "envision_not_synced",
                    level = AlertLevel.Blocking, severity = AlertSeverity.Warning,
                    stringResId = R.string.device_not_synced,
                    iconResId = R.drawable.ic_upgrade,
                    action = RelaunchSync
                )
            }

            val manualModeActive = if (!manualMode) {
                null
            } else {
                Alert(
                    messageId = "location_manual_mode",
                    level = AlertLevel.Blocking, severity = AlertSeverity.Error,
                    stringResId = R.string.location_manual_mode_active,
                    iconResId = R.drawable.ic_upgrade,
                    action = DisableManualLocation
                )
            }

            // Shown only while a terrain fetch is running and the lines are not yet loaded.
            val terrainLoading = if (pfState.status != FetchAction.FETCHING) {
                null
            } else if (terrestrialLinesLoaded) {
                null
            } else {
                Alert(
                    messageId = "terrain_lines_loading",
                    level = AlertLevel.Blocking, severity = AlertSeverity.Loading,
                    stringResId = R.string.terrain_lines_loading,
                )
            }

            // Evaluated only when no fetch is running, so it never coincides with the loading
            // alert above.
            val noTerrestrialLines = if (pfState.status == FetchAction.FETCHING) {
                null
            } else {
                // isEmpty() != false is true for both a null and an empty list, so the alert fires
                // when terrain isn't ready or both POI lists are null or empty.
                val candidatesEmpty = pfState.poiCandidates?.isEmpty() != false
                val extraEmpty = pfState.selectedPOIsExtra?.isEmpty() != false
                if (!pfState.terrainReady || (candidatesEmpty && extraEmpty)) {
                    Alert(
                        messageId = "no_terrestrial_lines",
                        level = AlertLevel.Blocking, severity = AlertSeverity.Error,
                        stringResId = R.string.no_terrestrial_lines,
                        action = null
                    )
                } else {
                    null
                }
            }

            // Skipped only when manual mode is on and a connected location exists; otherwise
            // permission problems are checked first, then a missing location.
            val locationAlert = if (!manualMode || connectedLocation == null) {
                when {
                    locPermission == LocationPermissionStatus.DENIED || locPermission == LocationPermissionStatus.DISABLED ->
                        Alert(
                            messageId = "location_permission_denied",
                            level = AlertLevel.Blocking, severity = AlertSeverity.Error,
                            stringResId = R.string.location_permission_denied,
                            iconResId = R.drawable.ic_error,
                            action = OpenSettings
                        )

                    locPermission == LocationPermissionStatus.NOT_DETERMINED || locPermission == LocationPermissionStatus.SHOULD_SHOW_RATIONALE ->
                        Alert(
                            messageId = "location_permission_needed",
                            level = AlertLevel.Warning, severity = AlertSeverity.Warning,
                            stringResId = R.string.location_permission_needed,
                            iconResId = R.drawable.ic_gps_not_fixed,
                            action = RequestLocationPermission
                        )

                    // Reached only when permission is none of the four statuses above; a location
                    // status outside the four types handled here gives no alert.
                    connectedLocation == null -> when {
                        locationStatus is LocationAccuracy || locationStatus is AskingPermission ->
                            Alert(
                                messageId = "location_acquiring",
                                level = AlertLevel.Warning, severity = AlertSeverity.Loading,
                                stringResId = R.string.location_acquiring,
                            )

                        locationStatus is LocationFailed || locationStatus is Unavailable ->
                            Alert(
                                messageId = "location_failed",
                                level = AlertLevel.Blocking, severity = AlertSeverity.Error,
                                stringResId = R.string.location_failed,
                                iconResId = R.drawable.ic_upgrade,
                                action = RetryLocationAcquisition
                            )

                        else -> null
                    }

                    else -> null
                }
            } else {
                null
            }

            // sortedBy is stable, so alerts sharing a level keep this list order, and that order
            // decides which two survive take(2).
            val alerts = listOf(
                envisionSyncing, syncFailed,
                firmwareUpdateMandatory, notSynced,
                manualModeActive, terrainLoading,
                noTerrestrialLines, locationAlert
            )

            // Only the first two alerts after sorting are shown.
            val sorted = alerts
                .filterNotNull()
                .sortedBy { it.level.priority }
                .take(2)

            collector.emit(sorted)
    }

    /**
     * An empty map would hand combine zero flows, which emits nothing, so flowOf(false) supplies
     * the value instead.
     */
    private suspend fun emitCombined(collector: FlowCollector<Any?>, data: Map<DeviceId, BinocularState>) {
            val flow = if (data.isEmpty()) {
                flowOf(false)
            } else {
                combine(data.values.map { it.state }) { states ->
                    states.any { it == LoadState.Loading }
                }
            }
            // emitAll forwards every recomputed flag and suspends until the combined flow
            // completes or the collection is cancelled.
            collector.emitAll(flow)
    }

    private suspend fun emitAnyLoading(collector: FlowCollector<Any?>, data: Array<LoadState>) {
        // An empty array yields false.
        val isAnyLoading = data.any { it == LoadState.Loading }
        collector.emit(isAnyLoading)
    }

    /**
     * Kinds 0 and 1 emit once per call, while any other kind keeps emitting for as long as the
     * per-device state flows do.
     */
    suspend fun invoke(collector: FlowCollector<Any?>, data: Any?) {
        when (kind) {
            0 -> emitAnyLoading(collector, data as Array<LoadState>)
            1 -> emitAlerts(collector, data as Array<Any?>)
            else -> emitCombined(collector, data as Map<DeviceId, BinocularState>)
        }
    }
}
