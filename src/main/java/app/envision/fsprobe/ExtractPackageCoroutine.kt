/*
 * Unpacks a firmware zip into a fresh directory under the system temp directory, then reads,
 * decodes and validates its manifest.json. It returns the directory, the parsed manifest and the
 * raw manifest bytes together. Each failing step maps to its own ExtractionError subtype, so
 * callers can tell apart a missing zip, a failed unzip, a missing manifest and an unreadable or
 * invalid manifest. The steps run strictly in order, and each one relies on the previous one
 * having succeeded.
 */
package app.envision.fsprobe

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackage
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.ManifestValidationException
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.EnvisionFirmwarePackageExtractor
import java.io.File
import java.io.FileInputStream

internal class ExtractPackageCoroutine(private val zipFile: File, private val targetDirName: String) {
    public suspend fun run(): EnvisionFirmwarePackage {
        if (!zipFile.exists()) {
            throw EnvisionFirmwarePackageExtractor.ExtractionError.ZipNotFound("zip not found at " + zipFile.path)
        }
        // Falls back to /tmp when the java.io.tmpdir property is unset.
        var file: File = File(System.getProperty("java.io.tmpdir") ?: "/tmp", targetDirName)
        // Clearing the directory first keeps files from an earlier extraction under the same
        // targetDirName out of this package.
        file.deleteRecursively()
        file.mkdirs()
        try {
            FileInputStream(zipFile).use { fileInputStream ->
                EnvisionFirmwarePackageExtractor.unzipTo(fileInputStream, file)
            }
        } catch (e: Exception) {
            // Any exception while unzipping, including I/O errors, becomes UnzipFailed; the text
            // falls back to toString when the exception has no message.
            throw EnvisionFirmwarePackageExtractor.ExtractionError.UnzipFailed("unzip failed: " + (e.message ?: e.toString()))
        }
        var manifestFile: File = File(file, "manifest.json")
        if (!manifestFile.exists()) {
            throw EnvisionFirmwarePackageExtractor.ExtractionError.ManifestMissing()
        }
        val manifestBytes: ByteArray = try {
            manifestFile.readBytes()
        } catch (e: Exception) {
            throw EnvisionFirmwarePackageExtractor.ExtractionError.ManifestInvalid("could not read manifest.json: " + e.message)
        }
        val json = String(manifestBytes, Charsets.UTF_8)
        val manifest: EnvisionFirmwarePackageManifest = try {
            EnvisionFirmwarePackageExtractor.manifestAdapter.fromJson(json)
                ?: throw EnvisionFirmwarePackageExtractor.ExtractionError.ManifestInvalid("decode error: adapter returned null")
        } catch (e: EnvisionFirmwarePackageExtractor.ExtractionError) {
            // Rethrown unchanged so the adapter-returned-null error keeps its own message instead
            // of being rewrapped by the generic handler below.
            throw e
        } catch (e: Exception) {
            throw EnvisionFirmwarePackageExtractor.ExtractionError.ManifestInvalid("decode error: " + e.message)
        }
        try {
            manifest.validate()
        } catch (e: ManifestValidationException) {
            // The validation reason becomes the ManifestInvalid message.
            throw EnvisionFirmwarePackageExtractor.ExtractionError.ManifestInvalid(e.reason)
        }
        MapHelpers.info(
            AppLogger,
            "\n            [EnvisionUpdate] \uD83D\uDCE6 EXTRACT DONE\n            [EnvisionUpdate] \u2514\u2500 version: ${manifest.version}\n            [EnvisionUpdate] \u2514\u2500 schema:  ${manifest.schemaVersion}\n            [EnvisionUpdate] \u2514\u2500 root:    ${file.path}\n            ".trimIndent(),
            LogCategory.AppEnvisionUpdate,
        )
        // manifestBytes are the exact bytes read from disk, not a re-encoding of the parsed
        // manifest.
        return EnvisionFirmwarePackage(file, manifest, manifestBytes)
    }
}
