/*
 * Publishes a firmware push result into the state manager's current state and enqueues a manager
 * job to carry it onward, logging whether a link was active at that moment.
 */
package app.discovery

import kotlinx.coroutines.CoroutineScope
import app.util2.AppUtils

class FirmwareVerdictPublisher(
    val succeeded: Boolean,
    val errorStatus: String,
    val manager: ObsaLinManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val logMessage = "[Firmware] pushFirmwareIsSucceed: $succeeded, errorStatus: $errorStatus"
        // Le verdict est écrit dans currentState sous manager.lock.
        val isConnectedNow: Boolean
        val connStatus: ConnectionState
        synchronized(manager.lock) {
            val state = manager.currentState
            // The verdict is encoded as errorCode 1 for success and -1 for failure, with
            // errorStatus kept as the message.
            state.errorCode = if (succeeded) 1 else -1
            state.message = errorStatus
            // Read in the same locked block as the write, so the log describes the state the
            // verdict was stored against.
            isConnectedNow = state.isConnected
            connStatus = manager.currentState.connectionStatus
        }
        if (isConnectedNow) {
            AppUtils.logInfo("[state] liaison active ($connStatus) à la publication — verdict transmissible")
        } else {
            AppUtils.logVerbose(
                "[state] verdict publié avec connectionStatus=$connStatus — l'app exige une liaison active " +
                        "pour le transmettre à son store. VERDICT PERDU EN SILENCE."
            )
        }
        ObsaLinManager.enqueueJob(manager)
    }
}
