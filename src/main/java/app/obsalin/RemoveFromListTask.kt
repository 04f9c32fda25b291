/*
 * Drops the connecting entry whose firmwareBuild matches the state's product id from the bridge's
 * device store.
 */
package app.obsalin

import com.fentavel.unicore.core.ObsaLin

class RemoveFromListTask(
    private val bridge: AppStateBridge,
    private val state: ObsaLin,
) {
    suspend fun run() {
        val dev = bridge.deviceStore
        val disconnectedPid = state.productId
        val updated = dev.connectingDevices.value.toMutableList()
        val idx = updated.indexOfFirst { it.firmwareBuild == disconnectedPid }
        // Only the first match is removed, and the list is written back only when something was
        // actually removed.
        if (idx >= 0) {
            updated.removeAt(idx)
            dev.connectingDevices.value = updated
        }
    }

}
