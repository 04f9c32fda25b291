/*
 * Sends one payload with write type WRITE and throws away any failure that the send raises.
 */
package app.envision.session

import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.BluetoothWriteType
import app.bluetooth.gatt.DeviceState

suspend fun lockedWriteTask(store: BluetoothStore, payload: ByteArray, deviceState: DeviceState) {
    runCatching { store.sendBytes(payload, deviceState, BluetoothWriteType.WRITE) }
}
