/*
 * Repeats a write of the payload about every 10 ms and ignores any failures.
 */
package app.envision.session

import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.BluetoothWriteType
import app.bluetooth.gatt.DeviceState
import kotlinx.coroutines.delay

suspend fun retryWriteLoop(store: BluetoothStore, payload: ByteArray, deviceState: DeviceState) {
    // 8_000_000_000 ns is 8 s on the monotonic clock, so instant sends give roughly 800 writes;
    // cancelling the job stops the loop at delay.
    val deadline = System.nanoTime() + 8_000_000_000L
    while (System.nanoTime() < deadline) {
        runCatching { store.sendBytes(payload, deviceState, BluetoothWriteType.WRITE) }
        delay(10)
    }
}
