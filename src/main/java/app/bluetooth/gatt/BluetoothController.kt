package app.bluetooth.gatt

import java.util.UUID

/** The Bluetooth link that the device flows call; the app's one is [BluetoothStore]. */
interface BluetoothController {
    /** Connects the peripheral with this id. */
    suspend fun connect(deviceId: UUID)

    /** The peripherals with a live link. */
    fun connectedPeripherals(): List<DeviceState>

    /** Every peripheral that the client knows, linked or not. */
    fun getDeviceStates(): List<DeviceState>

    /** Writes [data] to the characteristic with this id. */
    suspend fun writeValue(characteristicId: UUID, data: ByteArray)
}
