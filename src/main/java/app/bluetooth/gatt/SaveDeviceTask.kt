/*
 * Builds a KnownPeripheral from the device's UUID and name plus the given firmware version and
 * family, then passes it to bondedDeviceSource.save.
 */
package app.bluetooth.gatt

import profile.DeviceFamily
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient

internal suspend fun UniBluetoothClient.saveDeviceTask(
    
    
    device: DeviceState,
    firmwareVersion: String,
    deviceType: DeviceFamily
) {
    val record = KnownPeripheral.fromDeviceState(
        uuid = device.uuid,
        name = device.name,
        firmwareVersion = firmwareVersion,
        deviceType = deviceType
    )
    bondedDeviceSource.save(device = record)
}
