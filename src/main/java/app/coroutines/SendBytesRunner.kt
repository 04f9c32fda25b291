package app.coroutines

import app.bluetooth.gatt.DeviceState

/** Raw framed BLE write (same framing as TM writes). */
class SendBytesRunner(
    private val device: BleConnector,
    private val bytes: ByteArray,
    private val characteristic: DeviceState,
) {
    suspend operator fun invoke() {
        // Bytes are written exactly as given; no PacketEncoder framing is added here.
        device.runExclusive {
            device.bluetooth.sendBytes(bytes, characteristic)
        }
    }
}
