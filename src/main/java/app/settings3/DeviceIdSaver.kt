/*
 * Parses the device id's string form as a UUID and connects the Bluetooth controller to it; any
 * thrown exception leads to disconnecting the given UniDevice instead.
 */
package app.settings3

import app.devices.DevicesStateStore
import app.device.DeviceId
import device.UniDevice
import java.util.UUID

class DeviceIdSaver(
    private val deviceRepository: DevicesStateStore,
    private val uuid: DeviceId?,
    private val errorHandler: UniDevice?
) {
    suspend fun run() {
        try {
            deviceRepository.bluetoothController.connect(UUID.fromString(uuid.toString()))
        } catch (e: Exception) {
            // Reached by bad id strings as well as failed connects.
            deviceRepository.disconnectDevice(errorHandler!!)
        }
    }
}
