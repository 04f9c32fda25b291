package app.bluetooth.events

import app.bluetooth.gatt.ConnectionState
import app.bluetooth.gatt.DeviceState
import listener.BluetoothListener
import java.util.UUID

/**
 * The client's callbacks under the names that BluetoothStore implements: the state, the peripheral
 * list, connects and disconnects, and a status characteristic's text.
 */
interface BluetoothEventListener : BluetoothListener {
    fun onBluetoothStateUpdate(newState: ConnectionState)
    fun onPeripheralsChanged(devices: List<DeviceState>)
    fun onCharacteristicUpdate(characteristicId: UUID, data: String)

    override fun onStateUpdated(state: ConnectionState) = onBluetoothStateUpdate(state)
    override fun onPeripheralsUpdated(peripherals: List<DeviceState>) = onPeripheralsChanged(peripherals)
    override fun onStringValue(peripheralId: UUID, value: String) = onCharacteristicUpdate(peripheralId, value)
}
