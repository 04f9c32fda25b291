/*
 * Asks the device store to update the connected device matching the state's product id, skipping
 * empty ids.
 */
package app.obsalin

import com.fentavel.unicore.core.ObsaLin

class UpdateDeviceTask(
    private val bridge: AppStateBridge,
    private val state: ObsaLin,
) {
    suspend fun run() {
        val dev = bridge.deviceStore
        if (state.productId.isNotEmpty()) {
            dev.updateConnectedDevice(state.productId, ActionDispatcher(state, dev))
        }
    }

}
