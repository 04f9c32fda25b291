package app.envision.stream

import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaStreamError

/**
 * Streams the package to the active unit without applying it. A cancelled
 * transfer is logged as paused and resumes when started again; the failed
 * chunks are logged however the transfer ends.
 */
class TransferStream(private val stream: FirmwareRecovery) {

    suspend fun run() {
        val (pkg, sha) = stream.findUpdatePackage() ?: return
        val session = stream.activeSession() ?: return
        val migrator = stream.snapshotFor(session)
        AppLogger.instance.logInfo(
            "[EnvisionStream] ══════ TRANSFER (no apply) — ${session.deviceName} ══════ " +
                "${pkg.size} B · sha256 $sha",
            category = LogCategory.EnvisionSession)
        // The baseline comes from the same snapshot whose failed chunks are logged at the end.
        stream.logBaseline(migrator)
        try {
            // The specific Cancelled and CancellationException handlers must stay above the
            // general Exception one, or a pause would be logged as a failure.
            migrator.streamPackage(pkg)
            AppLogger.instance.logInfo(
                "[EnvisionStream] ══════ TRANSFER DONE — nothing applied, the unit is untouched ══════",
                category = LogCategory.EnvisionSession)
        } catch (cancelled: RalbeNiaStreamError.Cancelled) {
            // The transfer stopped at a known offset; starting again resumes it.
            AppLogger.instance.logInfo(
                "[EnvisionStream] ══════ PAUSED at ${cancelled.atOffset} — resume by starting again ══════",
                category = LogCategory.EnvisionSession)
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Scope cancellation is logged as a pause and then rethrown.
            AppLogger.instance.logInfo(
                "[EnvisionStream] ══════ PAUSED (scope cancelled) ══════",
                category = LogCategory.EnvisionSession)
            throw e
        } catch (e: Exception) {
            AppLogger.instance.logErrorMessage(
                "[EnvisionStream] ══════ TRANSFER FAILED: ${e.message} ══════",
                category = LogCategory.EnvisionSession)
        } finally {
            // This runs after success, pause or failure alike, so failed chunks are always logged.
            stream.logFailedChunks(migrator)
        }
    }
}
