/*
 * Runs one of five firmware staging actions when invoked as a no-argument function, with the
 * action fixed by kind at construction. Each branch starts its work on the session's coroutine
 * scope, then reports a short status string through the callback without waiting for that work.
 * Only the transfer branch stores its job on the session. That stored job is what lets the stop
 * branch find and cancel it.
 */
package app.branelix

import app.envision.stream.ApplyStreamAction
import app.envision.stream.FirmwareRecovery
import app.envision.stream.MigrationGateCheck
import app.envision.stream.PackageInspection
import app.envision.stream.TransferStream
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.launch

// kind selects which staging/stream action this callback runs
class DebugAction(
    private val session: FirmwareRecovery,
    private val callback: Function1<Any?, Any?>,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val job = session.job
                if (job != null && job.isActive) {
                    AppLogger.instance.logWarning(
                        "[EnvisionStream] a transfer is already running — stop it first",
                        LogCategory.EnvisionSession
                    )
                } else {
                    // The job is stored so that kind 1 can cancel it and so that a later kind 0
                    // call can see that a transfer is still active.
                    session.job = session.scope.launch(TransferStream(session))
                }
                callback.invoke("Transfer started — watch the log")
            }
            1 -> {
                val job = session.job
                if (job != null && job.isActive) {
                    AppLogger.instance.logInfo(
                        "[EnvisionStream] stop requested — the device keeps its place",
                        LogCategory.EnvisionSession
                    )
                    // Cancelling leaves session.job pointing at the cancelled job. Because that
                    // job is no longer active, the next kind 0 call launches a fresh transfer.
                    job.cancel()
                } else {
                    AppLogger.instance.logWarning(
                        "[EnvisionStream] no transfer to stop",
                        LogCategory.EnvisionSession
                    )
                }
                callback.invoke("Stop requested")
            }
            2 -> {
                session.scope.launch(ApplyStreamAction(session))
                callback.invoke("Apply sent — watch the log")
            }
            3 -> {
                session.scope.launch(MigrationGateCheck(session))
                callback.invoke("Checking gates — watch the log")
            }
            else -> {
                // Any kind outside 0 to 3 lands here. Like kinds 2 and 3, its job is not stored,
                // so kind 1 cannot cancel it.
                session.scope.launch(PackageInspection(session))
                callback.invoke("Inspecting — watch the log")
            }
        }
        return Unit
    }
}
