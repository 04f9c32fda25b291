/*
 * Declares the callbacks that carry Bluetooth connection state, peripheral lists and connections,
 * received values, pairing failures and CCCD state to listeners; each has an empty body, so
 * implementers override only what they need.
 */
package listener

import app.bluetooth.gatt.ConnectionState
import app.bluetooth.gatt.DeviceState
import java.util.UUID

/** What UniBluetoothClient tells its listeners; each callback does nothing unless overridden. */
interface BluetoothListener {
    fun onStateUpdated(state: ConnectionState) {}
    fun onPeripheralsUpdated(peripherals: List<DeviceState>) {}
    fun onPeripheralConnected(device: DeviceState) {}
    fun onPeripheralDisconnected(device: DeviceState) {}
    fun onCharacteristicValue(peripheralId: UUID, characteristicId: UUID, value: ByteArray) {}
    fun onDataReceived(peripheralId: UUID, value: ByteArray) {}
    fun onStringValue(peripheralId: UUID, value: String) {}
    fun onPairingFailed(peripheralId: UUID) {}
    fun onCccdState(peripheralId: UUID, enabled: Boolean) {}
}
