/*
 * Sends a REBOOT packet to the device while holding the connector's exclusive lock.
 */
package app.coroutines

import app.bluetooth.gatt.DeviceState
import device.protocol.Command
import pf.protocol.PacketEncoder

/**
 * Send reboot command.
 */
class SendRebootRunner(private val device: BleConnector, private val characteristic: DeviceState) {
    suspend operator fun invoke() {
        device.runExclusive {
            // The reboot command has no arguments, so the packet is built with an empty payload.
            val packet = PacketEncoder.buildPacket(Command.REBOOT, ByteArray(0))
            device.bluetooth.sendBytes(packet, characteristic)
        }
    }
}
