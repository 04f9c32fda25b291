/*
 * Works in one of two modes, set by the constructor. The (context, device) form uploads an
 * app-core image over SMP through McuMgrGattTransport. The (peripheral, bluetooth) form sends PF
 * file commands through a BluetoothStore. Each mode casts, or asserts non-null, the fields that
 * only its own constructor sets, so calling the other mode's methods throws. The upload reads the
 * image, takes its expected hash from the trailer, sends chunks at the offsets the device returns,
 * checks that a slot holds that hash, marks the image when the mode says so, resets the core,
 * waits for the link to drop and closes the transport. The file methods all go through
 * sendCommand, and pushFiles makes the folders and writes each file, reporting progress as a
 * fraction of all bytes.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal

import android.bluetooth.BluetoothDevice
import android.content.Context
import app.bluetooth.gatt.BluetoothController
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.DeviceState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware3.UpdateMode
import io.runtime.mcumgr.McuMgrCallback
import io.runtime.mcumgr.ble.McuMgrGattTransport
import io.runtime.mcumgr.exception.McuMgrException
import io.runtime.mcumgr.response.img.McuMgrImageStateResponse
import io.runtime.mcumgr.util.CBOR
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import device.protocol.Command
import device.protocol.FileStatus
import device.protocol.PFFileEntry
import device.protocol.PFFileListResponse
import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import smp.SmpResponse
import mcumgr.core.BaseMcuManager
import mcumgr.core.McuResponseCallback

/**
 * Updates the binoculars' app core (nRF) over SMP: uploads the image in chunks to its free slot,
 * checks that the slot holds it, marks it as [UpdateMode] says and resets the core, which then
 * boots into it. In its file-system form (built on a connected peripheral) it lists, deletes and
 * writes the binoculars' files with PF frames on their command characteristic. [onProgress] gets
 * the share uploaded.
 */
class FileSystemUpdateClient private constructor(
    private val context: Context?,
    private val device: BluetoothDevice,
    private val peripheral: DeviceState?,
    private val bluetooth: BluetoothController?,
    private val onProgress: (Double) -> Unit,
) {
    constructor(context: Context, device: BluetoothDevice, onProgress: (Double) -> Unit) : this(context, device, null, null, onProgress)

    constructor(peripheral: DeviceState, bluetooth: BluetoothController, onProgress: (Double) -> Unit) :
        this(null, peripheral.device, peripheral, bluetooth, onProgress)

    /** Writes [command] with [payload] and returns the payload of its answer, the frame under the next opcode. */
    suspend fun sendCommand(payload: ByteArray, command: Short, timeoutMs: Long): ByteArray {
        // bluetooth must be a BluetoothStore; this cast throws for any other controller, and with
        // the upload-mode constructor.
        val store = bluetooth as BluetoothStore
        val id = peripheral!!.deviceUuid
        // Clearing the buffer keeps bytes left over from an earlier exchange from being read as
        // this command's answer.
        store.clearReadBuffer(id)
        // The Command is looked up by its code; first throws NoSuchElementException when no
        // Command has that code.
        store.sendBytes(PacketEncoder.buildPacket(Command.entries.first { it.code.toShort() == command }, payload), peripheral)
        // One timeout covers the whole wait, including any frames that are skipped. When it runs
        // out, the block yields null and the elvis throws Timeout.
        return withTimeoutOrNull(timeoutMs) {
            while (true) {
                val header = store.readValue(id, 6, timeoutMs)
                // A 6-byte header carries the payload length as an unsigned 16-bit value at byte
                // 4. length + 1 more bytes follow: the payload and one trailing byte. For example,
                // length 10 reads 11 more bytes, 17 in all.
                val frame = PacketDecoder.decodeFrame(header + store.readValue(id, (PacketDecoder.readShort(4, header).toInt() and 0xFFFF) + 1, timeoutMs))
                // The answer's opcode is the request's plus one. Any other frame is skipped, and
                // the loop reads the next one.
                if (frame.command.toInt() == command + 1) return@withTimeoutOrNull frame.payload
                // A frame with opcode 154 whose first two payload bytes equal this command is a
                // refusal of it; refusals of other commands are skipped like any other frame.
                if (frame.command.toInt() == REFUSED && frame.payload.size >= 2 && PacketDecoder.readShort(0, frame.payload) == command) {
                    throw FileSystemUpdateError.UnexpectedCommand("command $command refused by the binoculars")
                }
            }
            // The loop leaves only by return or throw; this null only makes the lambda's type
            // check.
            @Suppress("UNREACHABLE_CODE") null
        } ?: throw FileSystemUpdateError.Timeout("command $command")
    }

    /**
     * The status is the first byte of the answer, read as unsigned; an empty answer throws
     * DecodingError.
     */
    private fun status(answer: ByteArray): FileStatus =
        answer.firstOrNull()?.let { FileStatus.fromValue(it.toInt() and 0xFF) } ?: throw FileSystemUpdateError.DecodingError("file status ${answer.firstOrNull()}")

    /** The entries of the folder at [path], page after page. */
    suspend fun list(path: String): PFFileListResponse {
        // The entries gathered so far are sent, as a little-endian u32, at the start of every
        // request, so each repeat asks again from the count already received.
        val entries = mutableListOf<PFFileEntry>()
        while (true) {
            val answer = sendCommand(u32(entries.size) + pathBytes(path), Command.FILE_LIST.code.toShort(), TIMEOUT_MS)
            val status = status(answer)
            if (status != FileStatus.OK) throw FileSystemUpdateError.ListDirectoryFailed(path, status)
            // The code reads a page as follows: status at byte 0, the flag at byte 5, the entry
            // count at byte 6 and entries from byte 7. Each entry has a flag byte (non-zero gives
            // true), a little-endian u32 at +1, the name length at +5 and the name from +6. For
            // example, the 5-byte name "a.bin" makes an 11-byte entry, so the next one starts at
            // 18.
            var at = 7
            repeat(answer[6].toInt() and 0xFF) {
                val nameLength = answer[at + 5].toInt() and 0xFF
                entries += PFFileEntry(String(answer, at + 6, nameLength, Charsets.UTF_8), PacketDecoder.readUInt32Le(at + 1, answer).toUInt(), answer[at].toInt() != 0)
                at += 6 + nameLength
            }
            // A zero at byte 5 ends the listing; any other value asks for another page. The result
            // is built with 0u and false, whatever the pages held.
            if (answer[5].toInt() == 0) return PFFileListResponse(status, entries, 0u, false)
        }
    }

    suspend fun deleteFile(path: String) {
        val status = status(sendCommand(pathBytes(path), Command.FILE_DELETE.code.toShort(), TIMEOUT_MS))
        if (status != FileStatus.OK) throw FileSystemUpdateError.DeleteFailed("delete $path: ${status.name}")
    }

    suspend fun createDirectory(path: String) {
        val status = status(sendCommand(pathBytes(path), Command.FILE_MKDIR.code.toShort(), TIMEOUT_MS))
        if (status != FileStatus.OK) throw FileSystemUpdateError.MkdirFailed("mkdir $path: ${status.name}")
    }

    /** Writes [data] to [path] in chunks; each answer names the chunk the binoculars expect next. */
    suspend fun writeFile(path: String, data: ByteArray, done: Long = 0, total: Long = data.size.toLong()) {
        // Chunk 0 is always sent, so empty data still writes one empty chunk. For 450 bytes the
        // chunks are 0, 1 and 2, holding 200, 200 and 50 bytes, and the loop stops at chunk 3
        // because 600 ≥ 450.
        var chunk = 0
        while (chunk == 0 || chunk * FILE_CHUNK_SIZE < data.size) {
            val part = data.copyOfRange(chunk * FILE_CHUNK_SIZE, minOf(data.size, (chunk + 1) * FILE_CHUNK_SIZE))
            // The payload is the chunk index as two little-endian bytes (so it wraps past 65535),
            // the file size as a u32, the length-prefixed path, and then the data.
            val payload = byteArrayOf(chunk.toByte(), (chunk shr 8).toByte()) + u32(data.size) + pathBytes(path) + part
            val result = PacketDecoder.decodeFileWriteResponse(sendCommand(payload, Command.FILE_WRITE.code.toShort(), TIMEOUT_MS))
            if (result.status != FileStatus.OK) throw FileSystemUpdateError.WriteFailed("write $path chunk $chunk: ${result.status.name}")
            // The binoculars must ask for exactly the next chunk; any other answer aborts the
            // write, and no chunk is resent.
            if (result.nextExpectedChunk.toInt() != chunk + 1) throw FileSystemUpdateError.WriteFailed("write $path: the binoculars expect chunk ${result.nextExpectedChunk} after $chunk")
            chunk++
            if (total > 0) onProgress((done + minOf(data.size, chunk * FILE_CHUNK_SIZE)).toDouble() / total)
        }
    }

    /**
     * Writes each device path of [targets] ("0:/dir/name") from the package, which holds the file
     * at that path under [root]; the folders on the way are made first.
     */
    suspend fun pushFiles(targets: List<String>, root: File) {
        // "0:/dir/name" maps to File(root, "dir/name"). associateWith keeps the order of targets,
        // and a repeated target leaves one entry.
        val sources = targets.associateWith { File(root, it.substringAfter(":/")) }
        // The total comes from file lengths taken before any file is read; a missing file counts 0
        // here and then fails with FileReadError.
        val total = sources.values.sumOf { it.length() }
        var done = 0L
        for ((target, source) in sources) {
            val data = try { source.readBytes() } catch (e: IOException) { throw FileSystemUpdateError.FileReadError(source.path) }
            val folders = target.substringAfter(":/").split('/').dropLast(1)
            // For "0:/a/b/c.bin", "0:/a" and then "0:/a/b" are made, again for every file. Any
            // non-OK answer from createDirectory, whatever its cause, stops the push.
            folders.indices.forEach { createDirectory("0:/" + folders.take(it + 1).joinToString("/")) }
            writeFile(target, data, done, total)
            done += data.size
        }
    }

    /**
     * The path is sent as one length byte followed by its UTF-8 bytes; the length byte keeps only
     * the low 8 bits.
     */
    private fun pathBytes(path: String) = path.toByteArray(Charsets.UTF_8).let { byteArrayOf(it.size.toByte()) + it }

    private fun u32(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    suspend fun uploadFile(file: File, mode: UpdateMode) {
        val data = try {
            file.readBytes()
        } catch (e: IOException) {
            throw BLEFirmwareUpdateError.FirmwareFileReadError()
        }
        // The hash is taken before any connection, so a file that is not an app-core image fails
        // without opening a transport.
        val imageHash = imageHash(data) ?: throw BLEFirmwareUpdateError.UploadFailed("${file.name} is no app-core image")
        val transport = McuMgrGattTransport(context!!, device)
        val image = object : BaseMcuManager(GROUP_IMAGE, transport) {}
        val os = object : BaseMcuManager(GROUP_OS, transport) {}
        try {
            var offset = 0
            while (offset < data.size) {
                // Each request carries at most CHUNK_SIZE bytes. The first request also carries
                // the whole length and the SHA-256 of the whole file.
                val payload = hashMapOf<String, Any>("off" to offset, "data" to data.copyOfRange(offset, minOf(data.size, offset + CHUNK_SIZE)))
                if (offset == 0) {
                    payload["len"] = data.size
                    payload["sha"] = MessageDigest.getInstance("SHA-256").digest(data)
                }
                // The device answers with the offset it expects next.
                val next = (request(image, OP_WRITE, COMMAND_UPLOAD, payload).values["off"] as? Number)?.toInt()
                    ?: throw BLEFirmwareUpdateError.UploadFailed("no offset in the upload answer")
                // The offset must strictly grow; a repeated or backward offset fails instead of
                // looping. For a 1000-byte image the offsets run 0, 400, 800, 1000.
                if (next <= offset) throw BLEFirmwareUpdateError.UploadFailed("the device stays at offset $next")
                offset = next
                onProgress(offset.toDouble() / data.size)
            }
            // The callback-based state read is wrapped in a suspension through ImageStateCallback,
            // and each slot's hash is compared with the trailer's hash.
            val slots = suspendCancellableCoroutine { continuation -> readState(image, ImageStateCallback(continuation)) }
            if (slots.none { it.hash.contentEquals(imageHash) }) throw BLEFirmwareUpdateError.UploadFailed("no slot holds the uploaded image")
            // Only ConfirmOnly sends a state write (the hash, with confirm true); every other mode
            // goes straight to the reset.
            when (mode) {
                UpdateMode.ConfirmOnly -> request(image, OP_WRITE, COMMAND_STATE, hashMapOf("hash" to imageHash, "confirm" to true))
            }
            request(os, OP_WRITE, COMMAND_RESET, null)
            AppLogger.logInfo("[BLE DFU] ${file.name} uploaded (${data.size} bytes), app core reset", LogCategory.AppEnvisionUpdate)
            // The core restarts into the image: the link drops.
            transport.awaitDisconnect(RESET_TIMEOUT_MS)
        } catch (e: McuMgrException) {
            // Only McuMgrException becomes UploadFailed; other exceptions pass through unchanged.
            // In every case, finally closes the transport.
            throw BLEFirmwareUpdateError.UploadFailed(e.message ?: e.javaClass.simpleName)
        } finally {
            transport.close()
        }
    }

    /**
     * Turns one SMP callback into a suspending result. The isActive checks keep a callback that
     * comes after cancellation from resuming the continuation.
     */
    private suspend fun request(manager: BaseMcuManager, op: Int, command: Int, payload: HashMap<String, Any>?): SmpResponse =
        suspendCancellableCoroutine { continuation ->
            manager.send(op, command, payload, TIMEOUT_MS, SmpResponse::class.java, object : McuResponseCallback {
                override fun onSuccess2(response: SmpResponse) {
                    if (continuation.isActive) continuation.resume(response)
                }

                override fun onError(error: McuMgrException) {
                    if (continuation.isActive) continuation.resumeWithException(error)
                }
            })
        }

    /**
     * The generic SmpResponse is turned into McuMgrImageStateResponse by encoding its values to
     * CBOR and decoding them again; an IOException reaches the callback as a McuMgrException.
     */
    private fun readState(manager: BaseMcuManager, callback: McuMgrCallback<McuMgrImageStateResponse>) =
        manager.send(OP_READ, COMMAND_STATE, null, TIMEOUT_MS, McuMgrImageStateResponse::class.java, object : McuResponseCallback {
            override fun onSuccess2(response: SmpResponse) = try {
                callback.onResponse(CBOR.toObject(CBOR.toBytes(response.values), McuMgrImageStateResponse::class.java))
            } catch (e: IOException) {
                callback.onError(McuMgrException(e))
            }

            override fun onError(error: McuMgrException) = callback.onError(error)
        })

    companion object {
        const val OP_READ = 0
        const val OP_WRITE = 2
        const val GROUP_OS = 0
        const val GROUP_IMAGE = 1
        const val COMMAND_STATE = 0
        const val COMMAND_UPLOAD = 1
        const val COMMAND_RESET = 5
        // Bytes of image data per SMP upload request; FILE_CHUNK_SIZE is the bytes of file data
        // per PF write.
        const val CHUNK_SIZE = 400
        const val FILE_CHUNK_SIZE = 200
        // The opcode of the frame by which the binoculars refuse a command, as sendCommand checks
        // it.
        const val REFUSED = 154
        const val TIMEOUT_MS = 10_000L
        const val RESET_TIMEOUT_MS = 10_000L
        private const val IMAGE_MAGIC = 0x96f3b83d.toInt()
        private const val TLV_INFO_MAGIC = 0x6907
        private const val TLV_SHA256 = 0x10

        /**
         * The SHA-256 that an app-core image's TLV trailer gives for it (header, 32-byte, then the
         * code, then the TLV area); null when [data] is no such image.
         */
        fun imageHash(data: ByteArray): ByteArray? {
            // Data shorter than the 32-byte header cannot be an image.
            if (data.size < 32) return null
            val bytes = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            if (bytes.getInt(0) != IMAGE_MAGIC) return null
            // The TLV area starts at the unsigned 16-bit value at byte 8, plus the 32-bit value at
            // 12, plus the unsigned 16-bit value at 10. For example, 32 + 1000 + 0 gives 1032. A
            // large signed value at 12 makes the sum negative, and the next line rejects it.
            var at = (bytes.getShort(8).toInt() and 0xFFFF) + bytes.getInt(12) + (bytes.getShort(10).toInt() and 0xFFFF)
            if (at < 0 || at + 4 > data.size || (bytes.getShort(at).toInt() and 0xFFFF) != TLV_INFO_MAGIC) return null
            // The info header holds a magic value and the area's length, both 16-bit; end is
            // clipped to the data's size.
            val end = minOf(data.size, at + (bytes.getShort(at + 2).toInt() and 0xFFFF))
            at += 4
            // Each entry is read as a type byte, a 16-bit length at +2 and a value after 4 bytes.
            // The first SHA-256 entry that lies wholly inside the area is returned; for example,
            // length 32 at 1036 returns bytes 1040 to 1071.
            while (at + 4 <= end) {
                val length = bytes.getShort(at + 2).toInt() and 0xFFFF
                if (data[at].toInt() == TLV_SHA256 && at + 4 + length <= end) return data.copyOfRange(at + 4, at + 4 + length)
                at += 4 + length
            }
            return null
        }
    }
}
