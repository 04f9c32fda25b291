/*
 * Waits for the given job to finish, then runs the manager's reads and routing on the pending
 * device session in a fixed order.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import kotlinx.coroutines.Job

private suspend fun awaitAndCleanupCoroutine(
    job: Job,
    session: EnvisionSessionManager,
    pending: DeviceSession,
) {
    job.join()
    session.readProtocolInfo(pending)
    session.classifyAndRoute(pending)
    // A session found dead after routing gets its aliveSignal completed with false, but the serial
    // and inventory steps still run.
    if (!pending.alive) {
        pending.aliveSignal.complete(false)
    }
    session.readSerialNumber(pending)
    session.reportFleetInventory(pending)
}
