/*
 * Serializes device commands into little-endian byte arrays. buildPacket frames a payload with the
 * 0xAA 0x55 markers, the command code, the payload length and a trailing checksum. Most builders
 * lay out a payload and pass it through buildPacket, while the night-mode and descriptor builders
 * return bare payloads.
 */
package pf.protocol

import app.filelog.AppLogger
import app.filelog.LogCategory
import device.protocol.Command
import device.protocol.DisplaySettings
import device.protocol.ItemDescRequest
import device.protocol.PFPlaylistChapter as PlaylistChapter
import device.protocol.PlaylistSelect
import device.protocol.PlaylistStart
import device.protocol.ThemeMode
import util.StreamUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder

object PacketEncoder {

    fun buildPacket(command: Command, payload: ByteArray): ByteArray {
        // There are seven bytes of overhead: two markers, the command, the length and the
        // checksum, so an empty payload gives a 7-byte packet whose last byte stays zero until the
        // checksum is written.
        val total = 2 + 2 + 2 + payload.size + 1
        val buf =
            ByteBuffer.allocate(total)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(0xAA.toByte())
                .put(0x55.toByte())
                .putShort(command.code.toShort())
                .putShort(payload.size.toShort())
                .put(payload)
        val raw = buf.array()
        // Checksum covers every byte except the two leading markers (0xAA 0x55) and the checksum byte itself.
        var crc = 0
        for (i in 2 until raw.size - 1) {
            // Subtracting each byte mod 256 makes the covered bytes plus the checksum sum to zero
            // mod 256; for example, command bytes 01 00 with an empty payload give crc 0xFF.
            crc = (crc - (raw[i].toInt() and 0xFF)) and 0xFF
        }
        raw[raw.size - 1] = crc.toByte()
        AppLogger.d(
            "[PFDataEncoder] buildPacket cmd=${command.name} payloadSize=${payload.size} totalSize=${raw.size} crc=0x${"%02X".format(crc)}",
            LogCategory.Bluetooth,
        )
        return raw
    }

    /** [buildPacket] under the name the firmware migrator calls. */
    fun buildRequest(command: Command, payload: ByteArray): ByteArray = buildPacket(command, payload)

    fun buildFirmwareVersionRequest(): ByteArray = buildPacket(Command.GET_FIRMWARE_VERSION, ByteArray(0))

    fun buildStatusRequest(): ByteArray = buildPacket(Command.UPDATE_STATUS_REQUEST, ByteArray(0))

    /**
     * The payload is this 8-byte header (count and start index as 16-bit values, playlist id as
     * 32-bit), followed by the fixedSizeBytes results for name (64) and tourRef (255).
     */
    fun buildStartPacket(start: PlaylistStart): ByteArray {
        val header =
            ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(start.count.toShort())
                .putShort(start.startIndex.toShort())
                .putInt(start.playlistId.toInt())
                .array()
        val nameBytes = StreamUtils.fixedSizeBytes(64, start.name)
        val tourRefBytes = StreamUtils.fixedSizeBytes(255, start.tourRef)
        return buildPacket(Command.PLAYLIST_START, header + nameBytes + tourRefBytes)
    }

    fun buildSelectPacket(select: PlaylistSelect): ByteArray {
        // In the control byte, bit 0 is enterMode and bit 1 is isRelative, so setting both gives
        // 0x03.
        var control = if (select.enterMode) 0x01 else 0x00
        if (select.isRelative) control = control or 0x02
        val payload =
            ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(select.playlistId)
                .putShort(select.rawIndex)
                .put(control.toByte())
                .array()
        return buildPacket(Command.PLAYLIST_SELECT, payload)
    }

    fun buildChapterPacket(chapter: PlaylistChapter): ByteArray {
        // The chapter id keeps only its low 8 bits.
        val payload = byteArrayOf(chapter.id.toByte()) + StreamUtils.fixedSizeBytes(64, chapter.name)
        return buildPacket(Command.PLAYLIST_CHAPTER, payload)
    }

    fun buildNightModePacket(settings: DisplaySettings): ByteArray {
        val payload =
            ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(settings.id)
                .put(ThemeMode.Night.value)
                .put(settings.level)
                .putInt(settings.timeout)
                .array()
        // Returns the 8 payload bytes as they are, without buildPacket framing.
        return payload
    }

    fun buildDescriptorPacket(desc: ItemDescRequest): ByteArray {
        val payload =
            ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(desc.id)
                .put(0x01.toByte())
                .put(desc.kind)
                .putFloat(desc.minValue)
                .putFloat(desc.maxValue)
                .putFloat(0f)
                .putFloat(0f)
                .putFloat(0f)
                .putFloat(0f)
                .putShort(desc.flags)
                .array()
        val label = StreamUtils.fixedSizeBytes(31, desc.label)
        // The 30-byte block is the id, a fixed 0x01, kind, min, max, four zero floats and flags,
        // followed by the label field.
        return payload + label
    }

    fun updateFnvHash(
        hash: Int,
        data: ByteArray,
    ): Int {
        // Each byte is one FNV-1a step: xor in the byte, then multiply by the 32-bit FNV prime,
        // with Int overflow wrapping. Passing the result back in as hash chains calls across
        // chunks.
        var h = hash
        for (b in data) {
            h = (h xor (b.toInt() and 0xFF))
            h *= 0x0100_0193
        }
        return h
    }
}
