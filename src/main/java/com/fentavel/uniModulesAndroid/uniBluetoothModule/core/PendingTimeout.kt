package com.fentavel.uniModulesAndroid.uniBluetoothModule.core

import app.bluetooth.gatt.NotificationWaitRequest
import kotlinx.coroutines.delay
import java.util.UUID

/**
 * Fails a pending request of a peripheral with a timeout if it is still waiting after the delay.
 */
class PendingTimeout(
    private val delayMillis: Long,
    private val client: UniBluetoothClient,
    private val peripheralID: UUID,
    private val pending: NotificationWaitRequest) {
    suspend fun run() {
        delay(delayMillis)
        val timedOut = synchronized(client.bufferLock) {
            // The request is removed only if the map still holds this exact instance. If it was
            // answered or replaced meanwhile, nothing is resumed.
            if (client.pendingReads[peripheralID] === pending) {
                client.pendingReads.remove(peripheralID)
            } else null
        }
        // The continuation is resumed outside bufferLock.
        timedOut?.continuation?.resumeWith(Result.failure(BluetoothClientError.Timeout()))
    }
}
