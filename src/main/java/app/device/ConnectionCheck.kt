/*
 * Waits on the hub's two device flows until the device is present in either list, then waits for a
 * nonzero DeviceMatchCheck verdict and reports whether that verdict meant connected.
 */
package app.device

import device.UniDevice
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

class ConnectionCheck(
    private val manager: DeviceLogic,
    private val device: UniDevice,
    private val address: DeviceId,
) {
    suspend fun run(): Boolean {
        val hub = manager.getHub()

        // Wait until the device shows up in either list
        combine(hub.devices, hub.connectedDevices) { d, c ->
            DeviceMatchCheck(0, d, c, address, device).run()
        }.first {
            it as Boolean
        }

        val result = combine(hub.devices, hub.connectedDevices) { d, c ->
            DeviceMatchCheck(1, d, c, address, device).run()
        }.first {
            (it as Int) != 0
        }

        // A verdict of -1, known but not connected, yields false.
        return (result as Number).toInt() == 1
    }
}
