/*
 * Disconnects the first connected device whose firmwareBuild equals the state's product id; when
 * nothing matches, nothing happens.
 */
package app.obsalin

import com.fentavel.unicore.core.ObsaLin

class RemoveDeviceTask(
    private val bridge: AppStateBridge,
    private val state: ObsaLin,
) {
    suspend fun run() {
        val dev = bridge.deviceStore
        dev.connectedDevices.value
            .firstOrNull { it.firmwareBuild == state.productId }
            ?.let { dev.disconnectDevice(it) }
    }

}
