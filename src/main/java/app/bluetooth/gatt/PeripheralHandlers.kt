package app.bluetooth.gatt

import app.devices.DevicesStateStore
import app.devices.onPeripheralDisconnected
import org.koin.core.context.GlobalContext

// What BluetoothStore does, in its own scope, when the client reports a link up or down: the
// device list (DevicesStateStore) learns of it.

internal class PeripheralConnectedHandler(private val store: BluetoothStore, private val device: DeviceState) {
    fun run() {
        GlobalContext.getOrNull()?.getOrNull<DevicesStateStore>()?.onPeripheralConnected(device)
    }
}

internal class PeripheralDisconnectedHandler(private val store: BluetoothStore, private val device: DeviceState) {
    fun run() {
        GlobalContext.getOrNull()?.getOrNull<DevicesStateStore>()?.onPeripheralDisconnected(device)
    }
}
