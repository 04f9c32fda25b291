package app.envision.stream

import app.filelog.AppLogger
import app.filelog.LogCategory

/**
 * Inspection only: logs the package size and checksum and asks the unit for
 * the staging session state for that size. Nothing is transferred or applied.
 */
class PackageInspection(private val stream: FirmwareRecovery) {

    suspend fun run() {
        // The package is looked up before the session, so a missing package ends the run without
        // touching the session.
        val (pkg, sha) = stream.findUpdatePackage() ?: return
        val session = stream.activeSession() ?: return
        val migrator = stream.snapshotFor(session)
        AppLogger.instance.logInfo(
            "[EnvisionStream] package ${pkg.size} B · sha256 $sha",
            category = LogCategory.EnvisionSession)
        try {
            // The state is asked for this package's exact size; a failure is logged and not
            // rethrown.
            val state = migrator.querySessionState(pkg.size)
            AppLogger.instance.logInfo(
                "[EnvisionStream] staging session → ${state.label}",
                category = LogCategory.EnvisionSession)
        } catch (e: Exception) {
            AppLogger.instance.logErrorMessage("[EnvisionStream] inspection failed: ${e.message}",
                category = LogCategory.EnvisionSession)
        }
    }
}
