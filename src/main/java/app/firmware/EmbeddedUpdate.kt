/*
 * Pushes firmware over a connected telescope link, using either a downloaded OTA file or firmware
 * bundled with the app, and records progress in the store's state. The link must be connected and
 * in operator mode. It then sets CheckingState, checks a downloaded file's SHA1 against its
 * manifest, and passes the result to commandService.pushFirmware. State becomes Transferring only
 * after the push call returns; the device's answer is handled elsewhere. Update errors and other
 * exceptions end as UpdateFailed instead of propagating, except coroutine cancellation.
 */
package app.firmware

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.state.CheckingState
import app.firmware.state.Transferring
import app.firmware.state.UpdateFailed
import app.logging.logErrorMessage
import app.logging.logInfo
import app.onboarding2.AppVersion
import app.session2.FirmwareDownloader
import app.update.UpdateChecker
import app.util.FileHashes
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.network.IxraNixVersionOTA
import com.fentavel.valrevik.v5.uniModules.uniFirmwareRelease.models.UniFirmwareUpdateError
import com.fentavel.unicore.core.ObsaLin
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

suspend fun FirmwareUpdateStore.embeddedUpdate(
    obsaLin: ObsaLin,
    appVersion: AppVersion,
) {
    try {
        // Checked before the operator test, so a link that is disconnected and not in operator
        // mode reports the disconnect.
        if (!obsaLin.isConnected) {
            throw UniFirmwareUpdateError.DisconnectedDuringTransfer
        }
        val otaFile: File?
        val ota: IxraNixVersionOTA?
        val logger = AppLogger.getInstance()
        when {
            !obsaLin.isOperator -> {
                throw UniFirmwareUpdateError.NotOperator
            }

            else -> {
                state.value = CheckingState
                logger.logInfo("[FirmwareUpdate] Starting embedded update: ${appVersion.major}.${appVersion.minor}.${appVersion.patch}", LogCategory.AppUpdate)
                val application = ValreVikApplication.getInstance()
                // A downloaded OTA is only used when embedded firmware is not forced
                otaFile = if (UpdateChecker.isForceEmbedded()) {
                    null
                } else {
                    ValreVikApplication.getInstance()
                    FirmwareLibrary.getInstance(application).selectedFile()
                }
                // A downloader is only looked up when a file was selected, so ota is null whenever
                // otaFile is null, and the embedded branch runs.
                ota = if (otaFile != null) FirmwareDownloader.of(application) else null
            }

        }
        // Both must be non-null; a selected file with no downloader info falls through to the
        // bundled firmware.
        if (otaFile != null && ota != null) {
            val fileSize = otaFile.length().toInt()
            val manifestChecksum = ota.downloadedChecksum
            // A missing or non-numeric manifest size becomes 0; this value is only logged, never
            // compared.
            val manifestSize = ota.downloadedSize.toIntOrNull() ?: 0
            val fileSha1 = FileHashes.digest(otaFile, "SHA1")
            // Plain string equality, so the digest text and the manifest value must match exactly,
            // including letter case.
            val checksumMatch = fileSha1 == manifestChecksum
            val versionName = ota.versionNumberAsName
            val variantLabel = ota.downloadedVariantLabel
            logger.logInfo("[FirmwareUpdate] Using downloaded OTA: $versionName [${variantLabel ?: "PROD"}] (${ota.downloadedOtaName})", LogCategory.AppUpdate)
            logger.logInfo("[FirmwareUpdate]   fileSize=$fileSize, manifestSize=$manifestSize", LogCategory.AppUpdate)
            logger.logInfo("[FirmwareUpdate]   fileSha1=$fileSha1", LogCategory.AppUpdate)
            logger.logInfo("[FirmwareUpdate]   manifest=$manifestChecksum", LogCategory.AppUpdate)
            logger.logInfo("[FirmwareUpdate]   checksumMatch=$checksumMatch", LogCategory.AppUpdate)
            // A mismatch stops before anything is pushed and ends as UpdateFailed through the
            // catch below.
            if (!checksumMatch) {
                logErrorMessage("[FirmwareUpdate] ❌ CHECKSUM MISMATCH — file may be corrupted!", LogCategory.AppUpdate)
                throw UniFirmwareUpdateError.Unknown("Downloaded firmware checksum mismatch")
            }
            // At this point the manifest checksum equals the file's SHA1. The size sent is the
            // measured file length, not the manifest size.
            commandService.pushFirmware(
                majorVersion = ota.versionMajor,
                minorVersion = ota.versionMinor,
                binaryHash = ota.versionHash,
                binaryChecksum = manifestChecksum,
                binarySize = fileSize,
                firmwareBin = otaFile,
                forceDowngrade = false,
            )
        } else {
            logger.logInfo("[FirmwareUpdate] Using embedded firmware", LogCategory.AppUpdate)
            // Bundled firmware takes its major and minor from the app version passed in, and the
            // call passes no file, only the fixed hash, checksum and size below.
            val major = appVersion.major.toInt()
            val minor = appVersion.minor.toInt()
            commandService.pushFirmware(
                majorVersion = major,
                minorVersion = minor,
                binaryHash = "51d89b7c8203ffe5d5442c0ce37bc02c3fb94998",
                binaryChecksum = "7fe0cfdb2efc8413216e6aa7adb75d7b8691fe46",
                binarySize = 14,
                firmwareBin = null,
                forceDowngrade = false,
            )
        }
        // Reached only when pushFirmware returns without throwing, so transferTimeout sees
        // Transferring only after a push call has completed.
        state.value = Transferring()
        logger.logInfo("[FirmwareUpdate] Embedded firmware push sent — waiting for telescope response", LogCategory.AppUpdate)
    } catch (error: UniFirmwareUpdateError) {
        // Update errors keep their own type, so the logged code and user message come from the
        // error itself.
        state.value = UpdateFailed(error)
        val logger = AppLogger.getInstance()
        logErrorMessage("[FirmwareUpdate] Embedded update failed: ${error.errorCode()} — ${error.userMessage()}", LogCategory.AppUpdate)
    } catch (error: CancellationException) {
        // Rethrown so that cancelling the coroutine still propagates and is not recorded as a
        // failed update.
        throw error
    } catch (error: Exception) {
        // Any other failure is wrapped as Unknown, with "Unknown error" when the exception has no
        // message.
        state.value = UpdateFailed(UniFirmwareUpdateError.Unknown(error.message ?: "Unknown error"))
        val logger = AppLogger.getInstance()
        logErrorMessage("[FirmwareUpdate] Embedded update failed: ${error.message}", LogCategory.AppUpdate)
    }
}
