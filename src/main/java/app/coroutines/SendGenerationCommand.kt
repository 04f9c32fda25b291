/*
 * Builds and sends a FILE_SYSTEM_UPDATE_NOTIFY packet that carries a generation string to the
 * device, outside runExclusive.
 */
package app.coroutines

import app.bluetooth.gatt.DeviceState
import device.protocol.Command
import pf.protocol.PacketEncoder

/** Send SetFileSystemUpdateNotify(…). */
class SendGenerationCommand(private val device: BleConnector, private val generation: String, private val characteristic: DeviceState) {
    suspend operator fun invoke() {
        val bytes = generation.toByteArray()
        // Payload: [0] = 1, then the generation truncated to 23 bytes.
        val payload = ByteArray(25)
        payload[0] = 1
        // The buffer is 25 bytes, so the last byte and any unused generation bytes stay zero:
        // "v12" fills bytes 1 to 3 and leaves bytes 4 to 24 at 0.
        System.arraycopy(bytes, 0, payload, 1, bytes.size.coerceAtMost(23))
        device.bluetooth.sendBytes(PacketEncoder.buildPacket(Command.FILE_SYSTEM_UPDATE_NOTIFY, payload), characteristic)
    }
}
