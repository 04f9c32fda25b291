package app.envision.stream

import app.filelog.AppLogger
import app.filelog.LogCategory

/**
 * Applies the staged package on the active unit: logs the baseline, runs the
 * apply, then recovers the session after the apply. Failures of the apply or
 * the recovery are logged, not rethrown.
 */
class ApplyStreamAction(private val stream: FirmwareRecovery) {

    suspend fun run() {
        // With no active session the action ends here and logs nothing.
        val session = stream.activeSession() ?: return
        val applier = stream.snapshotFor(session)
        AppLogger.instance.logInfo(
            "[EnvisionStream] ══════ APPLY — ${session.deviceName} ══════",
            category = LogCategory.EnvisionSession)
        stream.logBaseline(applier)
        try {
            applier.applyPackage()
            // Recovery runs only after applyPackage returns; if the apply throws, recovery is
            // skipped and the error is only logged.
            stream.recoverFromSleep(session)
        } catch (e: Exception) {
            AppLogger.instance.logErrorMessage("[EnvisionStream] apply failed: ${e.message}",
                category = LogCategory.EnvisionSession)
        }
    }
}
