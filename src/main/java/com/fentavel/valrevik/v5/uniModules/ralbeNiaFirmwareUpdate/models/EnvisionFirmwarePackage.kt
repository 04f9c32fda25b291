package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

import app.filelog.AppLogger
import app.filelog.LogCategory
import java.io.File

/**
 * A firmware package: the manifest, its raw bytes, and the on-disk root
 * directory the manifest's paths resolve against.  The caller owns cleanup
 * via [cleanup].
 */
data class EnvisionFirmwarePackage(
    val rootDirectory: File,
    val manifest: EnvisionFirmwarePackageManifest,
    /** The manifest's raw bytes, kept as they were read. */
    val manifestRawData: ByteArray
) {
    /** Deletes this package's directory.  Safe to call repeatedly. */
    fun cleanup() {
        try {
            // The exists check makes a repeat call a no-op once the directory is gone.
            if (rootDirectory.exists()) {
                rootDirectory.deleteRecursively()
            }
        } catch (e: Exception) {
            // Exceptions are logged rather than rethrown, so callers need not guard cleanup.
            AppLogger.instance.warning(
                category = LogCategory.AppEnvisionUpdate,
                text = "[EnvisionUpdate] Cleanup failed for ${rootDirectory.name}: ${e.message}"
            )
        }
    }
}
