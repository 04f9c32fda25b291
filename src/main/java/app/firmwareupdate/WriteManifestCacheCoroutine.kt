package app.firmwareupdate

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import app.logging.logWarning
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import java.io.File

/**
 * Manifest cache file I/O.
 *
 * Uses atomic tmp-then-rename pattern.
 * Cleans up stale cache files from previous versions.
 */
suspend fun EnvisionManifestStore.writeManifestCacheCoroutine(data: ByteArray, version: String) {
        val dir = context.cacheDir
        val finalFile = File(dir, "envision_manifest_$version.json")
        // Same directory as the final file, so the rename stays on one filesystem.
        val tmpFile = File(finalFile.parentFile, "${finalFile.name}.tmp")

        // Atomic write: tmp -> rename
        tmpFile.writeBytes(data)

        // renameTo reports failure by returning false rather than throwing; the fallback writes
        // directly and loses atomicity.
        if (!tmpFile.renameTo(finalFile)) {
            // Fallback: direct write if rename fails
            finalFile.writeBytes(data)
            tmpFile.delete()
        }

        // Clean up ALL old manifest cache files that don't match current version
        val expectedFileName = "envision_manifest_$version.json"
        // listFiles gives null on an I/O error, which skips cleanup. A leftover ".tmp" file also
        // matches the prefix and is deleted.
        context.cacheDir.listFiles()?.forEach { file ->
            if (file.name.startsWith("envision_manifest_") && file.name != expectedFileName) {
                if (file.delete()) {
                    AppLogger.logDebug(
                        "[EnvisionManifest] Cleaned stale cache file ${file.name}",
                        LogCategory.AppEnvisionUpdate
                    )
                } else {
                    AppLogger.logWarning(
                        "[EnvisionManifest] Failed to clean ${file.name}",
                        LogCategory.AppEnvisionUpdate
                    )
                }
            }
        }
    }
