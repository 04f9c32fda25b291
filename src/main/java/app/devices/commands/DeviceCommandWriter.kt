package app.devices.commands

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError
import device.UniDevice

/** Writes framed commands to [device] over the transport of its binocular session in [connections]. */
class DeviceCommandWriter(private val device: UniDevice, private val connections: EnvisionSessionManager) {

    /** Writes [packet] and waits for the write to complete, then calls [onWritten]; throws when the device has no session or the write fails. */
    suspend fun write(label: String, packet: ByteArray, onWritten: () -> Unit) {
        val transport = connections.findSession(device)?.transport ?: throw RalbeNiaQueryError.NotConnected()
        // The command code is the little-endian field after the two markers.
        val command = ((packet[3].toInt() and 0xFF) shl 8 or (packet[2].toInt() and 0xFF)).toUShort()
        transport.writeWithAck(packet, command)
        onWritten()
    }
}
