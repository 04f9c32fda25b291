/*
 * Turns the device's byte buffers into typed values. parseFrameStructure checks a frame envelope
 * and returns its packet id with the payload still encrypted, and each decode function maps one
 * plaintext payload kind onto its result class by fixed offsets. Every decoder first compares the
 * buffer size with the bytes it will read and throws PFDecodingException when short, so within the
 * decoders the read helpers stay inside the array. Nothing here holds mutable state; the nested
 * offset objects are only constants, so the decoders do not depend on call order.
 */
package pf.protocol

import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import device.protocol.AnchorEntry
import device.protocol.AnchorQuality
import device.protocol.AnchorTelemetry
import device.protocol.DeviceStatus
import device.protocol.FileStatus
import device.protocol.FileWriteResult
import device.PlaylistChapterAck
import device.PlaylistEndAck
import device.protocol.PlaylistInfo
import device.protocol.PlaylistSelectAck
import device.protocol.PlaylistStartAck
import device.protocol.Pointing
import device.protocol.UpdateMeta
import device.protocol.VersionExt

/**
 * Decodes plaintext packet payloads into their packet classes. Also parses
 * [Frame] structure (sync, length, CRC, payload slice) without decrypting.
 *
 * Offsets are 0-based. All multi-byte integers are **little-endian**.
 */
object PacketDecoder {

    /** Sync bytes `0xAA 0x55`, read little-endian. */
    private const val SYNC_CRC1: Int = 0x55AA

    /** Header + trailing CRC2. */
    private const val FRAME_MIN_BYTES: Int = 7

    // ── POINTING — 9 bytes: two floats and a flag byte. ──
    @Throws(PFDecodingException::class)
    internal fun decodePointing(payload: ByteArray): Pointing {
        // Only the first 9 bytes are read; anything after them is ignored.
        if (payload.size < 9) {
            throw PFDecodingException("POINTING too short: ${payload.size} bytes (expected 9)")
        }
        // Bit 0 and bit 1 of byte 8 become the two booleans, so 0x02 gives false then true; sign
        // extension from toInt does not touch these bits.
        val flags = payload[8].toInt()
        return Pointing(
            readFloat(0, payload),
            readFloat(4, payload),
            (flags and 1) != 0,
            (flags and 2) != 0
        )
    }
    // ── STATUS — 15 bytes. ──

    @Throws(PFDecodingException::class)
    internal fun decodeStatus(payload: ByteArray): DeviceStatus {
        // Layout: one byte at 0, Short at 1, floats at 3 and 7, Shorts at 11 and 13, ending
        // exactly at byte 15.
        if (payload.size < 15) {
            throw PFDecodingException("STATUS too short: ${payload.size} bytes (expected 15)")
        }
        return DeviceStatus(
            payload[0],
            readShort(1, payload),
            readFloat(3, payload),
            readFloat(7, payload),
            readShort(11, payload),
            readShort(13, payload)
        )
    }
    // ── ANCHOR_TELEMETRY. Minimum 70 bytes; per-anchor entries add 18 bytes each. ──

    /** Byte offsets of interest inside an anchor record (plaintext). */
    private object AnchorOffsets {

        const val REF_NORM: Int = 0

        const val COUNT: Int = 4

        const val ENTRIES: Int = 5

        /**
         * Each anchor record holds a Short at 0, then floats at 2, 6, 10 and 14, filling the 18
         * bytes.
         */
        const val ENTRY_SIZE: Int = 18

        const val ENTRY_RA: Int = 0

        const val ENTRY_DEC: Int = 2

        const val ENTRY_ALT: Int = 6

        const val ENTRY_AZ: Int = 10

        const val ENTRY_QSCORE: Int = 14
    }

    @Throws(PFDecodingException::class)
    internal fun decodeAnchorTelemetry(bytes: ByteArray): AnchorTelemetry {
        // 70 is the size with zero anchors: 5 header bytes (the float and the count) plus the
        // 65-byte quality block.
        if (bytes.size < 70) {
            throw PFDecodingException(
                "ANCHOR_TELEMETRY too short: ${bytes.size} bytes (expected at least 70)"
            )
        }
        val refNorm = readFloat(AnchorOffsets.REF_NORM, bytes)
        // Masked so the count reads 0 to 255; the largest buffer this can demand is 5 + 255 * 18 +
        // 65 = 4660 bytes.
        val count = bytes[AnchorOffsets.COUNT].toInt() and 0xFF
        val entriesEnd = AnchorOffsets.ENTRIES + count * AnchorOffsets.ENTRY_SIZE
        // The 65 covers the quality block: eight floats (32), one Int (4), five single bytes (5),
        // one float (4) and five floats (20). With 3 anchors, entriesEnd is 5 + 54 = 59 and
        // totalLen is 124.
        val totalLen = entriesEnd + 65
        if (bytes.size < totalLen) {
            throw PFDecodingException(
                "ANCHOR_TELEMETRY announces $count anchors, which needs $totalLen bytes, but only ${bytes.size} arrived"
            )
        }
        // Entries are read in wire order, so list index i matches record i.
        val entries = (0 until count).mapTo(ArrayList()) { i ->
            val base = AnchorOffsets.ENTRIES + i * AnchorOffsets.ENTRY_SIZE
            AnchorEntry(
                readShort(base + AnchorOffsets.ENTRY_RA, bytes),
                readFloat(base + AnchorOffsets.ENTRY_DEC, bytes),
                readFloat(base + AnchorOffsets.ENTRY_ALT, bytes),
                readFloat(base + AnchorOffsets.ENTRY_AZ, bytes),
                readFloat(base + AnchorOffsets.ENTRY_QSCORE, bytes)
            )
        }
        // Quality block at entriesEnd .. entriesEnd+64.
        val quality = AnchorQuality(
            readFloat(entriesEnd, bytes),
            readFloat(entriesEnd + 4, bytes),
            readFloat(entriesEnd + 8, bytes),
            readFloat(entriesEnd + 12, bytes),
            readFloat(entriesEnd + 16, bytes),
            readFloat(entriesEnd + 20, bytes),
            readFloat(entriesEnd + 24, bytes),
            readFloat(entriesEnd + 28, bytes),
            readInt(entriesEnd + 32, bytes),
            bytes[entriesEnd + 36],
            bytes[entriesEnd + 37],
            bytes[entriesEnd + 38],
            bytes[entriesEnd + 39],
            bytes[entriesEnd + 40],
            readFloat(entriesEnd + 41, bytes),
            (0 until 5).mapTo(ArrayList()) { i -> readFloat(entriesEnd + 45 + 4 * i, bytes) }
        )
        // Bytes beyond totalLen are accepted and ignored.
        return AnchorTelemetry(refNorm, entries, quality)
    }
    // ── FILE_WRITE_RESP. 3 bytes. ──

    @Throws(PFDecodingException::class)
    internal fun decodeFileWriteResponse(bytes: ByteArray): FileWriteResult {
        // Byte 0 is the status and bytes 1 and 2 the signed Short chunk number.
        if (bytes.size < 3) {
            throw PFDecodingException("FILE_WRITE_RESP too short: ${bytes.size} bytes")
        }
        // The byte is masked to 0..255 before lookup; a null from fromValue turns into an
        // exception instead of a result.
        val status = FileStatus.fromValue(bytes[0].toInt() and 0xFF)
            ?: throw PFDecodingException("Unknown file status: ${bytes[0]}")
        return FileWriteResult(
            status = status,
            nextExpectedChunk = readShort(1, bytes)
        )
    }
    // ── Frame parsing ──

    /**
     * Slice one frame's envelope out of [bytes]. The payload is **not** decrypted
     * here.
     *
     * @throws PFDecodingException if the buffer is shorter than a frame header,
     *         sync bytes mismatch, length overruns the buffer, or CRC2 differs.
     */
    @Throws(PFDecodingException::class)
    fun parseFrameStructure(bytes: ByteArray): Frame {
        // 7 is 2 sync + 2 id + 2 length + 1 checksum, i.e. a frame with an empty payload.
        if (bytes.size < FRAME_MIN_BYTES) {
            throw PFDecodingException(
                "Frame too short: expected at least $FRAME_MIN_BYTES bytes, got ${bytes.size}"
            )
        }
        // Byte 0xAA followed by 0x55 combines little-endian to 0x55AA.
        val sync1 = (bytes[0].toInt() and 0xFF) or ((bytes[1].toInt() and 0xFF) shl 8)
        if (sync1 != SYNC_CRC1) {
            throw PFDecodingException(
                "Invalid sync bytes: 0x${"%02X".format(bytes[0])} 0x${"%02X".format(bytes[1])}"
            )
        }
        val packetId = readShort(2, bytes)
        // Masked to 0..65535 so a length field of FF FF is not read as -1.
        val len = readShort(4, bytes).toInt() and 0xFFFF
        // The payload starts at byte 6 and the checksum byte follows it; for len 10, trailerStart
        // is 16 and frameEnd 17.
        val trailerStart = 2 + 4 + len
        val frameEnd = trailerStart + 1
        // Only one frame is sliced; bytes after frameEnd are not examined or reported.
        if (bytes.size < frameEnd) {
            throw PFDecodingException("Frame too short: expected $frameEnd bytes, got ${bytes.size}")
        }
        // copyOfRange makes a new array of len bytes; len 0 gives an empty payload.
        val encryptedPayload = bytes.copyOfRange(6, trailerStart)
        var crc2 = 0
        // The sync bytes are left out. Example: id bytes 01 00, length 02 00 and payload 10 20 sum
        // to 0x33, so crc2 ends as 0x100 - 0x33 = 0xCD.
        for (i in 2 until trailerStart) {
            // CRC2: negated byte sum of ID, length and payload, modulo 256.
            crc2 = (crc2 - (bytes[i].toInt() and 0xFF)) and 0xFF
        }
        val receivedCrc = bytes[trailerStart].toInt() and 0xFF
        if (receivedCrc != crc2) {
            throw PFDecodingException(
                "CRC mismatch: expected 0x${"%02X".format(crc2)}, got 0x${"%02X".format(receivedCrc)}"
            )
        }
        // The id keeps the signed Short from readShort, so ids of 0x8000 and up come out negative.
        return Frame(packetId, encryptedPayload)
    }
    // ── Little-endian read helpers. ──

    /** 2-byte LE signed (raw bits returned as a 16-bit Short). */
    internal fun readShort(offset: Int, from: ByteArray): Short {
        // Example: bytes FE FF give 0xFFFE, which toShort turns into -2.
        val v = (from[offset].toInt() and 0xFF) or ((from[offset + 1].toInt() and 0xFF) shl 8)
        return v.toShort()
    }
    /**
     * Reinterprets four little-endian bytes as IEEE 754 bits; bytes 00 00 80 3F give 1.0f.
     */
    internal fun readFloat(offset: Int, from: ByteArray): Float = Float.fromBits(readInt(offset, from))
    // ── UPDATE_STATUS_RESP — 64 bytes. ──

    /** Byte offsets in the 64-byte update metadata sector. */
    private object UpdateOffsets {

        const val MAGIC: Int = 0

        const val FORMAT_VERSION: Int = 4

        const val SEQUENCE: Int = 8

        const val STATE: Int = 12

        const val GOOD_SLOT: Int = 16

        const val ROLLBACK_SLOT: Int = 20

        const val TRIAL_BOOTS: Int = 24

        const val WDG_BOOTS: Int = 28

        const val SLOT_VALID_0: Int = 32

        const val SLOT_VALID_1: Int = 36

        const val SLOT_FW_VERSION_0: Int = 40

        const val SLOT_FW_VERSION_1: Int = 44

        const val LAST_RESULT: Int = 48

        // Bytes 52 to 59 lie between LAST_RESULT and CRC32 and are not read by this decoder.
        const val CRC32: Int = 60

        const val TOTAL_SIZE: Int = 64
    }

    /**
     * Assembles four bytes lowest first into an Int, the same arithmetic as readInt below.
     */
    internal fun readInt32(offset: Int, from: ByteArray): Int =
        (from[offset].toInt() and 0xFF) or
            ((from[offset + 1].toInt() and 0xFF) shl 8) or
            ((from[offset + 2].toInt() and 0xFF) shl 16) or
            ((from[offset + 3].toInt() and 0xFF) shl 24)

    internal fun decodeUpdateStatusResponse(bytes: ByteArray): UpdateMeta {
        // Extra bytes past 64 are ignored.
        if (bytes.size < UpdateOffsets.TOTAL_SIZE) {
            throw PFDecodingException(
                "UPDATE_STATUS_RESP too short: ${bytes.size} bytes (expected ${UpdateOffsets.TOTAL_SIZE})"
            )
        }
        // Each word is read as a signed Int and reinterpreted with toUInt, so FF FF FF FF becomes
        // 4294967295u rather than -1.
        return UpdateMeta(
            magic = readInt32(UpdateOffsets.MAGIC, bytes).toUInt(),
            formatVersion = readInt32(UpdateOffsets.FORMAT_VERSION, bytes).toUInt(),
            sequence = readInt32(UpdateOffsets.SEQUENCE, bytes).toUInt(),
            stateRaw = readInt32(UpdateOffsets.STATE, bytes).toUInt(),
            goodSlot = readInt32(UpdateOffsets.GOOD_SLOT, bytes).toUInt(),
            rollbackSlot = readInt32(UpdateOffsets.ROLLBACK_SLOT, bytes).toUInt(),
            trialBoots = readInt32(UpdateOffsets.TRIAL_BOOTS, bytes).toUInt(),
            wdgBoots = readInt32(UpdateOffsets.WDG_BOOTS, bytes).toUInt(),
            slotValid = Pair(
                readInt32(UpdateOffsets.SLOT_VALID_0, bytes).toUInt(),
                readInt32(UpdateOffsets.SLOT_VALID_1, bytes).toUInt()
            ),
            slotFw = Pair(
                readInt32(UpdateOffsets.SLOT_FW_VERSION_0, bytes).toUInt(),
                readInt32(UpdateOffsets.SLOT_FW_VERSION_1, bytes).toUInt()
            ),
            lastResultRaw = readInt32(UpdateOffsets.LAST_RESULT, bytes).toUInt(),
            crc32 = readInt32(UpdateOffsets.CRC32, bytes).toUInt()
        )
    }

    /** Same envelope check as [parseFrameStructure], under the name the router calls. */
    @Throws(PFDecodingException::class)
    fun decodeFrame(bytes: ByteArray): Frame = parseFrameStructure(bytes)

    /** 4-byte LE word, bit pattern kept (0xFFFFFFFF reads as -1). */
    fun readUInt32Le(offset: Int, from: ByteArray): Int = readInt32(offset, from)

    /**
     * Example: bytes 78 56 34 12 give 0x12345678; a set top bit in the last byte yields a negative
     * Int.
     */
    internal fun readInt(offset: Int, from: ByteArray): Int =
        (from[offset].toInt() and 0xFF) or
            ((from[offset + 1].toInt() and 0xFF) shl 8) or
            ((from[offset + 2].toInt() and 0xFF) shl 16) or
            ((from[offset + 3].toInt() and 0xFF) shl 24)

    /**
     * Shared length guard for the playlist decoders; it returns normally when bytes.size is at
     * least required.
     */
    @Throws(PFDecodingException::class)
    internal fun requireLength(required: Int, kind: String, bytes: ByteArray) {
        if (bytes.size < required) {
            throw PFDecodingException("$kind too short: ${bytes.size} bytes (expected $required)")
        }
    }

    @Throws(PFDecodingException::class)
    internal fun decodePlaylistStartAck(bytes: ByteArray): PlaylistStartAck {
        requireLength(2, "PLAYLIST_START_ACK", bytes)
        // Both fields are raw signed bytes, so values of 128 and above arrive negative.
        return PlaylistStartAck(bytes[0], bytes[1])
    }

    @Throws(PFDecodingException::class)
    internal fun decodePlaylistChapterAck(bytes: ByteArray): PlaylistChapterAck {
        requireLength(2, "PLAYLIST_CHAPTER_ACK", bytes)
        // Same two-byte layout as the start ack, mapped onto named fields.
        return PlaylistChapterAck(status = bytes[0], chapterIndex = bytes[1])
    }

    @Throws(PFDecodingException::class)
    internal fun decodePlaylistEndAck(bytes: ByteArray): PlaylistEndAck {
        requireLength(3, "PLAYLIST_END_ACK", bytes)
        // Status byte, then a 2-byte LE Short at offset 1.
        return PlaylistEndAck(
            status = bytes[0],
            playlistId = readShort(1, bytes)
        )
    }
    // ── PLAYLIST_INFO_RESPONSE — at least 13 bytes. ──

    /** Fixed 13-byte head, `playlistId` is 4 bytes LE; an optional tour ref with
     *  a `u8` length prefix may follow. */
    private object PlaylistInfoOffsets {

        const val STATUS: Int = 0

        const val PLAYLIST_ID: Int = 1

        const val CHAPTER_COUNT: Int = 5

        const val CHAPTERS_RECEIVED: Int = 7

        const val NEXT_INDEX: Int = 9

        const val ANTICIPATORY_COUNT: Int = 11

        const val TOUR_FLAGS: Int = 12

        const val OPTIONAL_TOUR_REF: Int = 13
    }

    @Throws(PFDecodingException::class)
    internal fun decodePlaylistInfoResponse(bytes: ByteArray): PlaylistInfo {
        // Head layout: status at 0, Int id at 1 to 4, Shorts at 5, 7 and 9, then single bytes at
        // 11 and 12.
        requireLength(13, "PLAYLIST_INFO_RESPONSE", bytes)
        val status = bytes[PlaylistInfoOffsets.STATUS]
        val playlistId = readInt(PlaylistInfoOffsets.PLAYLIST_ID, bytes)
        val chapterCount = readShort(PlaylistInfoOffsets.CHAPTER_COUNT, bytes)
        val chaptersReceived = readShort(PlaylistInfoOffsets.CHAPTERS_RECEIVED, bytes)
        val nextIndex = readShort(PlaylistInfoOffsets.NEXT_INDEX, bytes)
        val anticipatoryCount = bytes[PlaylistInfoOffsets.ANTICIPATORY_COUNT]
        val tourFlags = bytes[PlaylistInfoOffsets.TOUR_FLAGS]
        var tourRef: String? = null
        // A 14th byte means a length prefix is present; exactly 13 bytes leaves tourRef null.
        if (bytes.size > PlaylistInfoOffsets.OPTIONAL_TOUR_REF) {
            val len = bytes[PlaylistInfoOffsets.OPTIONAL_TOUR_REF].toInt() and 0xFF
            val strStart = PlaylistInfoOffsets.OPTIONAL_TOUR_REF + 1
            // Example: prefix 5 needs bytes 14 to 18, so the buffer must be at least 19 long. A
            // prefix of 0 yields an empty string, not null, and bytes after the string are
            // ignored.
            if (strStart + len > bytes.size) {
                throw PFDecodingException(
                    "PLAYLIST_INFO_RESPONSE tour_ref: length $len runs past the end (${bytes.size} bytes)"
                )
            }
            tourRef = String(bytes, strStart, len, Charsets.UTF_8)
        }
        return PlaylistInfo(
            status = status,
            playlistId = playlistId,
            chapterCount = chapterCount,
            chaptersReceived = chaptersReceived,
            nextIndex = nextIndex,
            anticipatoryCount = anticipatoryCount,
            tourFlags = tourFlags,
            tourRef = tourRef
        )
    }

    @Throws(PFDecodingException::class)
    internal fun decodePlaylistSelectAck(bytes: ByteArray): PlaylistSelectAck {
        // Status byte followed by a Short read from bytes 1 and 2.
        requireLength(3, "PLAYLIST_SELECT_ACK", bytes)
        return PlaylistSelectAck(
            bytes[0],
            readShort(1, bytes)
        )
    }
    // ── VERSION_EXT_RESP — at least 14 bytes. ──

    internal fun decodeVersionExtResponse(bytes: ByteArray): VersionExt {
        // 14 bytes hold schema, responder and four 3-byte versions at offsets 2, 5, 8 and 11.
        if (bytes.size < 14) {
            throw PFDecodingException("VERSION_EXT_RESP too short: ${bytes.size} bytes (expected 14)")
        }
        // NUL-terminated tail (bytes 14-37), read only when byte 0 >= 2 and the tail is present.
        val sblVersion: String? = if ((bytes[0].toInt() and 0xFF) >= 2 && bytes.size >= 14 + 24) {
            // The tail spans 24 bytes, so a buffer needs at least 38 for it to be read; shorter
            // tails are ignored rather than rejected.
            val slice = bytes.copyOfRange(14, 14 + 24)
            // With no NUL in the slice, all 24 bytes are decoded.
            val nul = slice.indexOf(0).let { if (it < 0) slice.size else it }
            // A leading NUL gives an empty string, which is turned into null.
            String(slice, 0, nul, Charsets.UTF_8).ifEmpty { null }
        } else {
            null
        }
        // The decoded tail is stored in fsGeneration.
        return VersionExt(
            schema = bytes[0].toUByte(),
            responder = bytes[1].toUByte(),
            bootloaderVersion = readVersion(2, bytes),
            cm7Version = readVersion(5, bytes),
            cm4Version = readVersion(8, bytes),
            nrfVersion = readVersion(11, bytes),
            fsGeneration = sblVersion
        )
    }

    /**
     * toUByte makes each byte print as 0 to 255, so bytes 01 02 FF become "1.2.255" rather than
     * showing -1.
     */
    internal fun readVersion(offset: Int, from: ByteArray): String =
        "${from[offset].toUByte()}.${from[offset + 1].toUByte()}.${from[offset + 2].toUByte()}"
}
