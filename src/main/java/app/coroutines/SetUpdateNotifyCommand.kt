package app.coroutines

import app.bluetooth.gatt.DeviceState
import device.protocol.Command
import pf.protocol.PacketEncoder

/** Send SetFileSystemUpdateNotify. */
class SetUpdateNotifyCommand(private val device: BleConnector, private val enabled: Boolean, private val characteristic: DeviceState) {
    suspend operator fun invoke() {
        // The payload is one byte, 1 when enabled is true and 0 otherwise; this write is not
        // wrapped in runExclusive.
        device.bluetooth.sendBytes(
            PacketEncoder.buildPacket(
                Command.FILE_SYSTEM_UPDATE_NOTIFY,
                byteArrayOf(if (enabled) 1 else 0),
            ),
            characteristic,
        )
    }
}
