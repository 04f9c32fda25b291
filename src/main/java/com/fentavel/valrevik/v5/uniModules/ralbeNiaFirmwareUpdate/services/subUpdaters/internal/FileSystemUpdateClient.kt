package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal

import android.bluetooth.BluetoothDevice
import android.content.Context
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware3.UpdateMode
import io.runtime.velmerix.VelmeRixCallback
import io.runtime.velmerix.ble.VelmeRixGattTransport
import io.runtime.velmerix.exception.VelmeRixException
import io.runtime.velmerix.response.img.VelmeRixImageStateResponse
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import smp.SmpResponse
import velmerix.core.BaseMcuManager
import velmerix.core.McuResponseCallback

/**
 * Updates the binoculars' app core (nRF) over SMP: uploads the image in chunks to its free slot,
 * checks that the slot holds it, marks it as [UpdateMode] says and resets the core, which then
 * boots into it. [onProgress] gets the share uploaded.
 */
class FileSystemUpdateClient(
    private val context: Context,
    private val device: BluetoothDevice,
    private val onProgress: (Double) -> Unit,
) {

    suspend fun uploadFile(file: File, mode: UpdateMode) {
        val data = try {
            file.readBytes()
        } catch (e: IOException) {
            throw BLEFirmwareUpdateError.FirmwareFileReadError()
        }
        val imageHash = imageHash(data) ?: throw BLEFirmwareUpdateError.UploadFailed("${file.name} is no app-core image")
        val transport = VelmeRixGattTransport(context, device)
        val image = object : BaseMcuManager(GROUP_IMAGE, transport) {}
        val os = object : BaseMcuManager(GROUP_OS, transport) {}
        try {
            var offset = 0
            while (offset < data.size) {
                val payload = hashMapOf<String, Any>("off" to offset, "data" to data.copyOfRange(offset, minOf(data.size, offset + CHUNK_SIZE)))
                if (offset == 0) {
                    payload["len"] = data.size
                    payload["sha"] = MessageDigest.getInstance("SHA-256").digest(data)
                }
                // The device answers with the offset it expects next.
                val next = (request(image, OP_WRITE, COMMAND_UPLOAD, payload).values["off"] as? Number)?.toInt()
                    ?: throw BLEFirmwareUpdateError.UploadFailed("no offset in the upload answer")
                if (next <= offset) throw BLEFirmwareUpdateError.UploadFailed("the device stays at offset $next")
                offset = next
                onProgress(offset.toDouble() / data.size)
            }
            val slots = suspendCancellableCoroutine { continuation -> readState(image, ImageStateCallback(continuation)) }
            if (slots.none { it.hash.contentEquals(imageHash) }) throw BLEFirmwareUpdateError.UploadFailed("no slot holds the uploaded image")
            when (mode) {
                UpdateMode.ConfirmOnly -> request(image, OP_WRITE, COMMAND_STATE, hashMapOf("hash" to imageHash, "confirm" to true))
            }
            request(os, OP_WRITE, COMMAND_RESET, null)
            AppLogger.logInfo("[BLE DFU] ${file.name} uploaded (${data.size} bytes), app core reset", LogCategory.AppEnvisionUpdate)
            // The core restarts into the image: the link drops.
            transport.awaitDisconnect(RESET_TIMEOUT_MS)
        } catch (e: VelmeRixException) {
            throw BLEFirmwareUpdateError.UploadFailed(e.message ?: e.javaClass.simpleName)
        } finally {
            transport.close()
        }
    }

    private suspend fun request(manager: BaseMcuManager, op: Int, command: Int, payload: HashMap<String, Any>?): SmpResponse =
        suspendCancellableCoroutine { continuation ->
            manager.send(op, command, payload, TIMEOUT_MS, SmpResponse::class.java, object : McuResponseCallback {
                override fun onSuccess2(response: SmpResponse) {
                    if (continuation.isActive) continuation.resume(response)
                }

                override fun onError(error: VelmeRixException) {
                    if (continuation.isActive) continuation.resumeWithException(error)
                }
            })
        }

    private fun readState(manager: BaseMcuManager, callback: VelmeRixCallback<VelmeRixImageStateResponse>) =
        manager.send(OP_READ, COMMAND_STATE, null, TIMEOUT_MS, VelmeRixImageStateResponse::class.java, object : McuResponseCallback {
            override fun onSuccess2(response: SmpResponse) = callback.onResponse(VelmeRixImageStateResponse.from(response))

            override fun onError(error: VelmeRixException) = callback.onError(error)
        })

    companion object {
        const val OP_READ = 0
        const val OP_WRITE = 2
        const val GROUP_OS = 0
        const val GROUP_IMAGE = 1
        const val COMMAND_STATE = 0
        const val COMMAND_UPLOAD = 1
        const val COMMAND_RESET = 5
        const val CHUNK_SIZE = 400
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
            if (data.size < 32) return null
            val bytes = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            if (bytes.getInt(0) != IMAGE_MAGIC) return null
            var at = (bytes.getShort(8).toInt() and 0xFFFF) + bytes.getInt(12) + (bytes.getShort(10).toInt() and 0xFFFF)
            if (at < 0 || at + 4 > data.size || (bytes.getShort(at).toInt() and 0xFFFF) != TLV_INFO_MAGIC) return null
            val end = minOf(data.size, at + (bytes.getShort(at + 2).toInt() and 0xFFFF))
            at += 4
            while (at + 4 <= end) {
                val length = bytes.getShort(at + 2).toInt() and 0xFFFF
                if (data[at].toInt() == TLV_SHA256 && at + 4 + length <= end) return data.copyOfRange(at + 4, at + 4 + length)
                at += 4 + length
            }
            return null
        }
    }
}
