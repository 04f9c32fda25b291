package app.render

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.flatbuffers.CommandEncoder
import com.fentavel.skymap.SkymapRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Receives FlatBuffers packets from the native SkyMap renderer and forwards the decoded packet to
 * [handler].
 */
class SkymapDataListener(val handler: (CommandEncoder) -> Unit) :
    SkymapRenderer.Callback {
    /**
     * Decodes a FlatBuffers packet and passes it to [handler].
     */
    override fun onData(data: ByteArray) {
        // Malformed packets and errors from handler are both logged and dropped here.
        try {
            // FlatBuffers data is little-endian.
            val bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            val cmd = CommandEncoder()
            bb.order(ByteOrder.LITTLE_ENDIAN)
            // The root table offset is relative to its own position: at position 0 with a leading
            // int of 12, the table starts at byte 12.
            val offset = bb.getInt(bb.position()) + bb.position()   // local buffer offset
            cmd.__init(offset, bb)
            handler.invoke(cmd)
        } catch (e: Exception) {
            AppLogger.logError("Couldn't parse FlatBuffers packet on Kotlin side", e, LogCategory.AppQuaratorRenderer)
        }
    }
}
