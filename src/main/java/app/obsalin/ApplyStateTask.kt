/*
 * Each run passes the ObsaLin state to bridge.checkFirmwareUpdate and does nothing else.
 */
package app.obsalin

import com.fentavel.unicore.core.ObsaLin

class ApplyStateTask(
    private val bridge: AppStateBridge,
    private val state: ObsaLin,
) {
    suspend fun run() {
        this@ApplyStateTask.bridge.checkFirmwareUpdate(state)
    }

}
