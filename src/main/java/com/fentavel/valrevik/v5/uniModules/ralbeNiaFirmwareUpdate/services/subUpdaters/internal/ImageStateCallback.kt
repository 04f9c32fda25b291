/*
 * Turns an McuMgr image-state request into the result of a suspended coroutine: whichever of
 * onError or onResponse runs ends the continuation. Library errors and a response without images
 * both become BLEFirmwareUpdateError.UploadFailed, so the waiting caller handles one exception
 * type. Only a response with images logs each slot and returns them.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal

import app.filelog.AppLogger
import app.filelog.LogCategory
import io.runtime.mcumgr.McuMgrCallback
import io.runtime.mcumgr.exception.McuMgrException
import io.runtime.mcumgr.response.img.McuMgrImageStateResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import logging.logError
import logging.logInfo

/**
 * Reads the image slots reported by the device, logs each one and resumes the continuation with them.
 */
class ImageStateCallback(private val continuation: CancellableContinuation<List<McuMgrImageStateResponse.ImageSlot>>) :
    McuMgrCallback<McuMgrImageStateResponse> {
    override fun onError(error: McuMgrException) {
        AppLogger.logError(
            "[BLE DFU] Failed to read image state: ${error.message}",
            LogCategory.AppEnvisionUpdate
        )
        // The isActive check skips a continuation that was cancelled or already resumed, since
        // resuming a CancellableContinuation twice throws.
        if (continuation.isActive) {
            continuation.resumeWithException(BLEFirmwareUpdateError.UploadFailed("Cannot read image state: ${error.message}"))
        }
    }

    override fun onResponse(response: McuMgrImageStateResponse) {
        val images = response.images

        // A null images array counts as a failure, not as an empty list.
        if (images == null) {
            AppLogger.logError(
                "[BLE DFU] No image data in response",
                LogCategory.AppEnvisionUpdate
            )
            if (continuation.isActive) {
                continuation.resumeWithException(BLEFirmwareUpdateError.UploadFailed("No image data in response"))
            }
            return
        }

        // Log images
        images.forEachIndexed { index, image ->
            val version = image.version ?: "unknown"
            // For example, an active, confirmed, non-pending slot reads "active, confirmed".
            val flags = buildString {
                append(if (image.active) "active" else "inactive")
                append(", ")
                append(if (image.confirmed) "confirmed" else "unconfirmed")
                if (image.pending) append(", pending")
            }
            // Keeps only the first 8 bytes as two-digit lowercase hex, so bytes 0x0A and 0xFF give
            // "0aff"; the trailing ellipsis in the log marks the cut.
            val hash = image.hash.take(8).joinToString("") { "%02x".format(it) }
            AppLogger.logInfo(
                "[BLE DFU] Slot $index: v$version [$flags] hash=${hash}…",
                LogCategory.AppEnvisionUpdate
            )
        }

        if (continuation.isActive) continuation.resume(images.toList())
    }

}
