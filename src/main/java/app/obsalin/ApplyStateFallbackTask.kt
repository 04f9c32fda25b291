/*
 * Running this task hands its ObsaLin state to the bridge's firmware update check once.
 */
package app.obsalin

import com.fentavel.unicore.core.ObsaLin

class ApplyStateFallbackTask(
    private val bridge: AppStateBridge,
    private val state: ObsaLin,
) {
    suspend fun run() {
        this@ApplyStateFallbackTask.bridge.checkFirmwareUpdate(state)
    }

}
