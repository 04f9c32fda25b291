/*
 * Runs the migration gate checks for the active session's unit and logs one of three outcomes. The
 * battery level is looked up in the device link's current device list by the session's peripheral
 * id and handed to FirmwareMigrator.runGatesOnly. A pass is logged as a warning, a
 * RalbeNiaMigrationError refusal is logged with its two flags, and any other exception is logged
 * as a warning rather than rethrown.
 */
package app.envision.stream

import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.FirmwareMigrator
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.RalbeNiaMigrationError

/**
 * Read-only: runs only the migration gates for the active unit and stops
 * before anything is written. A refusal is logged with whether the unit was
 * left untouched and whether the migration should be redone.
 */
class MigrationGateCheck(private val stream: FirmwareRecovery) {

    suspend fun run() {
        // With no active session it returns without logging anything.
        val session = stream.activeSession() ?: return
        // This is null when no device matches the id or the matching device has no level.
        val batteryLevel = stream.deviceLink.devices.value
            .firstOrNull { it.deviceUuid == session.peripheralId }
            ?.batteryLevel
        // For example, 42 becomes "42%" and null becomes "unknown".
        val battery = batteryLevel?.let { "$it%" } ?: "unknown"
        AppLogger.instance.logInfo(
            "[EnvisionMigration] ══════ GATES (read-only) — ${session.deviceName} ══════ battery $battery",
            category = LogCategory.EnvisionSession)
        try {
            // The raw nullable level is passed, not the formatted string.
            FirmwareMigrator(session).runGatesOnly(batteryLevel, null)
            AppLogger.instance.logWarning(
                "[EnvisionMigration] ⚠️ ALL GATES PASSED — a migration would WRITE bank1 on this unit",
                category = LogCategory.EnvisionSession)
        } catch (e: RalbeNiaMigrationError) {
            // This catch sits before the general one so that refusals keep their flags in the log.
            AppLogger.instance.logInfo(
                "[EnvisionMigration] REFUSED — ${e.message} (nothing written: ${e.isDeviceUntouched()}, " +
                    "should redo: ${e.isRetryable()})",
                category = LogCategory.EnvisionSession)
        } catch (e: Exception) {
            AppLogger.instance.logWarning(
                "[EnvisionMigration] gate check failed: ${e.message}",
                category = LogCategory.EnvisionSession)
        }
    }
}
