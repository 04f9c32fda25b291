/*
 * Stand-in part of the telescope device (see TelescopeStandIn): the device side of the ZeroMQ
 * wire protocol (ZMTP 3.0, NULL mechanism) that the app's link sockets speak, in its plainest
 * form. [ZmtpPeer] is one accepted connection: the greeting and READY handshake, then frames.
 * A REP peer's requests carry an empty delimiter frame before the body; PUB peers only receive.
 */
package telescope

import java.io.DataInputStream
import java.io.OutputStream
import java.net.Socket

class ZmtpPeer(val socket: Socket, socketType: String) {

    private val input = DataInputStream(socket.getInputStream().buffered())
    private val output: OutputStream = socket.getOutputStream()

    init {
        socket.tcpNoDelay = true
        // Greeting: signature, version 3.0, mechanism NULL, as-server 0, filler.
        val greeting = ByteArray(64)
        greeting[0] = 0xFF.toByte()
        greeting[9] = 0x7F
        greeting[10] = 3
        "NULL".toByteArray().copyInto(greeting, 12)
        output.write(greeting)
        output.flush()
        input.readFully(ByteArray(64))
        sendFrame(ready(socketType), more = false, command = true)
        // The peer's READY (its socket type) is read and not checked.
        readFrame()
    }

    private fun ready(socketType: String): ByteArray {
        val name = "Socket-Type".toByteArray()
        val value = socketType.toByteArray()
        val out = java.io.ByteArrayOutputStream()
        out.write(5)
        out.write("READY".toByteArray())
        out.write(name.size)
        out.write(name)
        out.write(byteArrayOf(0, 0, 0, value.size.toByte()))
        out.write(value)
        return out.toByteArray()
    }

    /** One frame: its body, whether more frames follow, and whether it is a command. */
    class Frame(val body: ByteArray, val more: Boolean, val command: Boolean)

    fun readFrame(): Frame {
        val flags = input.readUnsignedByte()
        val size = if ((flags and 2) != 0) input.readLong().toInt() else input.readUnsignedByte()
        val body = ByteArray(size)
        input.readFully(body)
        return Frame(body, (flags and 1) != 0, (flags and 4) != 0)
    }

    /** The frames of the next message, commands (e.g. SUBSCRIBE) skipped. */
    fun readMessage(): List<ByteArray> {
        val parts = ArrayList<ByteArray>()
        while (true) {
            val frame = readFrame()
            if (frame.command) continue
            parts.add(frame.body)
            if (!frame.more) return parts
        }
    }

    @Synchronized
    fun sendFrame(body: ByteArray, more: Boolean, command: Boolean = false) {
        var flags = (if (more) 1 else 0) or (if (command) 4 else 0)
        if (body.size > 255) {
            flags = flags or 2
            output.write(flags)
            val size = body.size.toLong()
            for (shift in 56 downTo 0 step 8) output.write((size shr shift).toInt() and 0xFF)
        } else {
            output.write(flags)
            output.write(body.size)
        }
        output.write(body)
    }

    @Synchronized
    fun sendMessage(vararg parts: ByteArray) {
        parts.forEachIndexed { i, part -> sendFrame(part, more = i < parts.size - 1) }
        output.flush()
    }
}
