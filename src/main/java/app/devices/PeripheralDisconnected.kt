/*
 * Handles a BLE peripheral dropping: a connected device whose bleUuid matches the converted
 * peripheral uuid is disconnected through disconnectDevice. Otherwise only a still-connecting
 * Envision with that uuid has its attempt abandoned; other connecting types and unknown
 * peripherals are left as they are.
 */
package app.devices

import app.bluetooth.gatt.DeviceState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import device.DeviceType

internal fun DevicesStateStore.onPeripheralDisconnected(peripheral: DeviceState) {
    MapHelpers.logInfo(AppLogger.instance, "[BT] onPeripheralDisconnected: ${peripheral.deviceName ?: "unknown"} (id: ${peripheral.deviceUuid})", LogCategory.General)
    // find takes the first match, so with duplicate bleUuids only one device is disconnected.
    val device = connectedDevices.value.find { it.bleUuid == toBleUuid(peripheral.deviceUuid) }
    if (device != null) {
        MapHelpers.logInfo(AppLogger.instance, "[BT] Found matching device in connectedDevices: ${device.name} — disconnecting", LogCategory.General)
        disconnectDevice(device)
    } else {
        // Not yet in connectedDevices — only clear the connecting row for Envisions.
        val connecting = connectingDevices.value.find {
            it.type == DeviceType.ENVISION && it.bleUuid == toBleUuid(peripheral.deviceUuid)
        }
        if (connecting != null) {
            MapHelpers.logInfo(AppLogger.instance, "[BT] ${connecting.name} was still connecting — abandoning the attempt", LogCategory.General)
            abandonConnection(toBleUuid(peripheral.deviceUuid), "BLE link dropped while connecting")
        }
    }
}
