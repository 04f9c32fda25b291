/*
 * Suspends while the given updater sends the whole payload byte array in one sendBytes call.
 */
package app.firmware3

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater

class SendPayloadTask(
    private val subUpdater: StmFirmwareUpdater,
    private val payload: ByteArray,
) {
    suspend fun run() {
        subUpdater.sendBytes(payload)
    }
}
