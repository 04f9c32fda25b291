package command

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Send a text command to [serialNumber] with [message].
 */
suspend fun CommandService.sendTextCommand(serialNumber: String, message: String, timeoutMs: Int) {
    withContext(Dispatchers.IO) {
        // No timeout is added here; timeoutMs goes only to text(), and the coroutine waits for its
        // callback. A null operation falls back to a message with the code.
        suspendCancellableCoroutine { cont ->
            createSession().configureWifi(serialNumber, message, timeoutMs) { success ->
                if (success == true) cont.resume(Unit)
                else cont.resumeWithException(Exception("sendTextCommand failed (code=13)"))
            }
        }
    }
}
