package app.bluetooth.gatt

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import kotlinx.coroutines.Job
import java.util.UUID

/**
 * Registered as the cancellation handler of the continuation in [BluetoothStore.readValue].
 *
 * When the waiting coroutine is cancelled, this handler:
 * 1. Cancels the timeout job.
 * 2. Removes the bootId from [UniBluetoothClient.pendingReads] under [UniBluetoothClient.bufferLock].
 *
 * The identity check (`pendingReads[bootId] === pendingRead`) ensures we only remove OUR entry, not a later
 * entry that may have been registered under the same bootId for the next read.
 */
class PendingReadCleanup(private val timeoutJob: Job, private val client: UniBluetoothClient, private val bootId: UUID, private val pendingRead: NotificationWaitRequest) : (Throwable?) -> Unit {
    /**
     * Runs for any cancellation cause, which is ignored here. It may run on another thread, hence
     * the lock.
     */
    override fun invoke(cause: Throwable?) {
        // Cancelling the timeout first stops it from acting on a waiter that is being removed.
        timeoutJob.cancel()
        synchronized(client.bufferLock) {
            if (client.pendingReads[bootId] === pendingRead) client.pendingReads.remove(bootId)
        }
    }
}
