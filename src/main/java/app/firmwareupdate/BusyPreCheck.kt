/*
 * Decides whether the update controller's current target device is too busy to update, returning
 * one Boolean that ParallelPreCheck awaits alongside the other pre-checks. It reads the target
 * from the owner, finds the matching connected device and classifies that device's current job
 * type. Every outcome is logged, and only the blocking case changes the result. A missing target,
 * or a target absent from the connected list, counts as not blocked.
 */
package app.firmwareupdate

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.maps.util.ActivityBusyChecker
import device.JobType

internal class BusyPreCheck(private val owner: EnvisionUpdateController) {
    /**
     * Returns true when the target's current job blocks the update. In rescue mode only
     * BUSY / UPDATING block; SYNCING and terrain transfer are let through.
     */
    suspend fun run(): Boolean {
        // Starts as not blocked; only the BLOCKING branch sets it to true.
        var blocked = false
        val target = owner.target.value
        if (target != null) {
            // A device matches when its lastSeen equals the target value, and the first match
            // wins.
            val device = owner.deviceManager.connectedDevices.value.find { it.lastSeen == target }
            if (device == null) {
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[EnvisionUpdate] Busy pre-check skipped — target binocular no longer in connectedDevices",
                    LogCategory.AppEnvisionUpdate,
                )
            } else {
                val fromDevice = device.currentJob.type
                val rescueFlow = owner.batteryPrecheckFlow

                // Rescue mode is read from the owner's batteryPrecheckFlow. Outside rescue mode,
                // ActivityBusyChecker alone decides which job types block.
                val rawBusy = if (rescueFlow.value) {
                    fromDevice in listOf(JobType.ENVISION_BUSY, JobType.ENVISION_UPDATING)
                } else {
                    ActivityBusyChecker.isBusy(fromDevice)
                }
                val name = device.name

                if (rawBusy) {
                    MapHelpers.logWarning(
                        "[EnvisionUpdate] Busy pre-check — $name currentJob=$fromDevice → BLOCKING (rescue=${rescueFlow.value})",
                        LogCategory.AppEnvisionUpdate,
                    )
                    blocked = true
                } else if (rescueFlow.value &&
                    fromDevice in listOf(JobType.ENVISION_SYNCING, JobType.ENVISION_TERRAIN_TRANSFER)
                ) {
                    // Reached only in rescue mode. For example, with ENVISION_SYNCING rawBusy is
                    // false, so this logs a warning and blocked stays false.
                    MapHelpers.logWarning(
                        "[EnvisionUpdate] Busy pre-check — $name currentJob=$fromDevice → BYPASSED (rescue mode forces install through transient busy states)",
                        LogCategory.AppEnvisionUpdate,
                    )
                } else {
                    MapHelpers.logInfo(
                        AppLogger.instance,
                        "[EnvisionUpdate] Busy pre-check — $name currentJob=$fromDevice — OK (rescue=${rescueFlow.value})",
                        LogCategory.AppEnvisionUpdate,
                    )
                }
            }
        } else {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[EnvisionUpdate] Busy pre-check skipped — no target peripheral (mock flow)",
                LogCategory.AppEnvisionUpdate,
            )
        }
        return blocked
    }
}
