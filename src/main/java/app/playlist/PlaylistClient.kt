/*
 * Sends playlist commands to a device through an EnvisionTransport and turns each reply frame into
 * a decoded result. Most requests go through send, which waits for one named reply command. The
 * two item requests go through requestItemAck, which accepts only a PLAYLIST_ITEM_ACK whose index
 * matches. The select, start, chapter, info and end methods put both the send and the decode
 * inside one try, so an unexpected exception from either is rewrapped as
 * RalbeNiaQueryError.Decoding. clearPlaylist has no such wrapping.
 */
package app.playlist

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError
import device.protocol.Command
import device.protocol.ItemAck
import device.protocol.ItemDescRequest
import device.UniDevice
import device.protocol.PFPlaylistChapter as PlaylistChapter
import device.protocol.PFPlaylistEntry as PlaylistEntry
import device.protocol.PlaylistSelect
import device.protocol.PlaylistStart
import pf.protocol.Frame
import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder
import java.util.concurrent.CancellationException

/**
 * Holds no state besides query, and each method makes one request–reply exchange through it.
 */
class PlaylistClient(private val query: EnvisionTransport) {
    /**
     * Failures already typed as RalbeNiaQueryError pass through unchanged, and cancellation is
     * rethrown so coroutine cancellation is never reported as a decoding error. Anything else
     * becomes Decoding with the request's command code.
     */
    suspend fun selectPlaylist(select: PlaylistSelect) = try {
        val frame = send(
            PacketEncoder.buildSelectPacket(select),
            Command.PLAYLIST_SELECT,
            Command.PLAYLIST_SELECT_ACK,
        )
        PacketDecoder.decodePlaylistSelectAck(frame.payload)
    } catch (error: RalbeNiaQueryError) {
        throw error
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // When the exception has no message, its simple class name is used instead. For example,
        // an IndexOutOfBoundsException with a null message is reported as
        // "IndexOutOfBoundsException".
        throw RalbeNiaQueryError.Decoding(error.message ?: error::class.java.simpleName, Command.PLAYLIST_SELECT.code)
    }

    suspend fun startPlaylist(start: PlaylistStart) = try {
        val frame = send(
            PacketEncoder.buildStartPacket(start),
            Command.PLAYLIST_START,
            Command.PLAYLIST_START_ACK,
        )
        PacketDecoder.decodePlaylistStartAck(frame.payload)
    } catch (error: RalbeNiaQueryError) {
        throw error
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        throw RalbeNiaQueryError.Decoding(error.message ?: error::class.java.simpleName, Command.PLAYLIST_START.code)
    }

    suspend fun requestChapter(chapter: PlaylistChapter) = try {
        val frame = send(
            PacketEncoder.buildChapterPacket(chapter),
            Command.PLAYLIST_CHAPTER,
            Command.PLAYLIST_CHAPTER_ACK,
        )
        PacketDecoder.decodePlaylistChapterAck(frame.payload)
    } catch (error: RalbeNiaQueryError) {
        throw error
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        throw RalbeNiaQueryError.Decoding(error.message ?: error::class.java.simpleName, Command.PLAYLIST_CHAPTER.code)
    }

    /**
     * The descriptor bytes are wrapped in a PLAYLIST_ITEM_DESC packet by buildPacket, whereas
     * select, start and chapter use their builders' output directly. The ack must carry
     * desc.index.
     */
    suspend fun fetchItemDesc(desc: ItemDescRequest): ItemAck = requestItemAck(
        PacketEncoder.buildPacket(Command.PLAYLIST_ITEM_DESC, PacketEncoder.buildDescriptorPacket(desc)),
        Command.PLAYLIST_ITEM_DESC,
        desc.index,
    )

    /** One playlist item: its display settings, answered by PLAYLIST_ITEM_ACK with its index. */
    suspend fun fetchPlaylistItem(entry: PlaylistEntry): ItemAck = requestItemAck(
        PacketEncoder.buildPacket(Command.PLAYLIST_ITEM, PacketEncoder.buildNightModePacket(entry.item)),
        Command.PLAYLIST_ITEM,
        entry.item.id,
    )

    /** Removes [device]'s playlist; the device acknowledges with PLAYLIST_CLEAR_ACK. */
    suspend fun clearPlaylist(device: UniDevice) {
        // With no try here, a RalbeNiaQueryError or any other exception from send reaches the
        // caller as thrown. The reply frame is discarded without being decoded.
        send(PacketEncoder.buildPacket(Command.PLAYLIST_CLEAR, ByteArray(0)), Command.PLAYLIST_CLEAR, Command.PLAYLIST_CLEAR_ACK)
    }

    /**
     * An empty payload is sent, and the awaited reply is PLAYLIST_INFO_RESPONSE rather than an
     * _ACK code.
     */
    suspend fun fetchPlaylistInfo() = try {
        val frame = send(
            PacketEncoder.buildPacket(Command.GET_PLAYLIST_INFO, ByteArray(0)),
            Command.GET_PLAYLIST_INFO,
            Command.PLAYLIST_INFO_RESPONSE,
        )
        PacketDecoder.decodePlaylistInfoResponse(frame.payload)
    } catch (error: RalbeNiaQueryError) {
        throw error
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        throw RalbeNiaQueryError.Decoding(error.message ?: error::class.java.simpleName, Command.GET_PLAYLIST_INFO.code)
    }

    suspend fun fetchPlaylistEnd() = try {
        val frame = send(
            PacketEncoder.buildPacket(Command.PLAYLIST_END, ByteArray(0)),
            Command.PLAYLIST_END,
            Command.PLAYLIST_END_ACK,
        )
        PacketDecoder.decodePlaylistEndAck(frame.payload)
    } catch (error: RalbeNiaQueryError) {
        throw error
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        throw RalbeNiaQueryError.Decoding(error.message ?: error::class.java.simpleName, Command.PLAYLIST_END.code)
    }

    /**
     * Passes exchange the request code, the reply code to wait for and 3000L. It returns the raw
     * Frame and leaves payload decoding and error mapping to the callers.
     */
    suspend fun send(payload: ByteArray, command: Command, responseCommand: Command): Frame {
        return query.exchange(payload, command.code, responseCommand.code, 3000L)
    }

    /**
     * expectedIndex is compared as an unsigned value, so a Short of -1 is matched as 65535.
     */
    suspend fun requestItemAck(payload: ByteArray, command: Command, expectedIndex: Short): ItemAck {
        // Unlike send, this uses transact with a matcher, so a PLAYLIST_ITEM_ACK is accepted only
        // if its index equals expectedIndex. The argument 3 is passed through as is.
        val frame = query.transact(
            payload,
            command.code,
            Command.PLAYLIST_ITEM_ACK.code,
            3000L,
            3,
            PlaylistItemAckMatcher(expectedIndex.toUShort()),
        ) ?: throw RalbeNiaQueryError.Unresponsive(Command.PLAYLIST_ITEM_ACK.code.toShort())
        // A null frame has already become Unresponsive, tagged with the ack's code. Failures from
        // here on are tagged with the request's command code instead.
        return try {
            val bytes = frame.payload
            // Bytes 0–1 are read as the index via readShort and byte 2 as the flags, so the length
            // is checked first. A too-short payload therefore fails here rather than with an index
            // error.
            PacketDecoder.requireLength(3, "PLAYLIST_ITEM_ACK", bytes)
            ItemAck(
                flags = bytes[2],
                index = PacketDecoder.readShort(0, bytes),
            )
        } catch (error: RalbeNiaQueryError) {
            throw error
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            throw RalbeNiaQueryError.Decoding(error.message ?: error::class.java.simpleName, command.code)
        }
    }
}
