/*
 * Stores the enabled flag on the state manager. When enabled outside the foreground, it also sends
 * version-dependent identification and a status request, then always enqueues and starts the
 * manager's worker.
 */
package app.discovery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.helpers.BuilderFactory

class ConnectionStateUpdater(
    val manager: ObsaLinManager,
    val enabled: Boolean,
    val foreground: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        synchronized(manager.lock) {
            manager.currentState.enabled = enabled
        }
        if (enabled && !foreground) {
            synchronized(manager.lock) {
                // V1_3 and later get a telescope-info request; older logic is marked verified here
                // and checked by a separately launched VerificationJob.
                if (manager.currentState.ixranixLogicVersion >= GeoStatus.V1_3) {
                    TelescopeCommands().sendGetTelescopeInfo()
                } else {
                    manager.currentState.verified = true
                    manager.scope.launch { VerificationJob(manager).run() }
                }
            }
            val listener = TelescopeCommands()
            val message = BuilderFactory.startTableWithFlag(66, 65, true, false)
            TelescopeCommands.sendWithDefaults(listener, message, 53, message.endTable(), null, 16)
            TelescopeCommands().requestStatus()
        }
        ObsaLinManager.enqueueJob(manager)
        ObsaLinManager.startWorker(manager)
    }
}
