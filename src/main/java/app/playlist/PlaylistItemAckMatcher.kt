package app.playlist

import pf.protocol.PacketDecoder
import device.protocol.ItemAck
import pf.protocol.Frame

/**
 * Matches a frame that decodes as a PLAYLIST_ITEM_ACK carrying [ackId].
 * Frames that fail to decode never match.
 */
class PlaylistItemAckMatcher(private val ackId: UShort) : (Frame) -> Boolean {
    override fun invoke(f: Frame): Boolean {
        val payload = f.payload
        // A short payload or failed read throws inside runCatching and yields null, which never
        // equals ackId.
        return runCatching {
            PacketDecoder.requireLength(3, "PLAYLIST_ITEM_ACK", payload)
            val itemId = PacketDecoder.readShort(0, payload).toUShort()
            // The result code is decoded but ignored, so any result matches.
            val resultCode = payload[2]
            ItemAck(flags = resultCode, index = itemId.toShort())
        }.getOrNull()?.index?.toUShort() == ackId
    }
}
