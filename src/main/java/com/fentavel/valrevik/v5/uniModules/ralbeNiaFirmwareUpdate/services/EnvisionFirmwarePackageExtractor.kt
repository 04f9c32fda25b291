/*
 * Extracts firmware zip packages into working directories and removes leftover ones. extract
 * derives a directory name from epoch seconds, logs it, and runs ExtractPackageCoroutine on the IO
 * dispatcher. unzipTo streams each zip entry into a target directory and rejects entries that
 * resolve outside it. purgeStaleWorkingDirs shares the `envision_fw_` prefix with extract and
 * deletes matching directories in the temp dir.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services

import app.envision.fsprobe.ExtractPackageCoroutine
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import app.logging.MapHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.filelog.AppLogger
import app.filelog.LogCategory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Unzips ValreVik firmware packages into per-job `envision_fw_*` working dirs.
 */
object EnvisionFirmwarePackageExtractor {

    /** Shared codec used to read the package manifest. */
    val manifestAdapter: JsonAdapter<EnvisionFirmwarePackageManifest> =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(EnvisionFirmwarePackageManifest::class.java)

    /**
     * Extracts [zipFile] into a fresh `envision_fw_<epoch seconds>` working dir
     * on the IO dispatcher.
     */
    suspend fun extract(
        zipFile: File,
    ): Any {
        // Integer division drops the milliseconds, so 12345678 ms gives `envision_fw_12345`, and
        // two extractions within the same second get the same name.
        val workingDirName = "envision_fw_${System.currentTimeMillis() / 1000}"
        MapHelpers.logInfo(
            AppLogger.instance,
            """
            [EnvisionUpdate] 📦 EXTRACT START
            [EnvisionUpdate] └─ zip: ${zipFile.name}
            [EnvisionUpdate] └─ dir: $workingDirName
            """.trimIndent(),
            LogCategory.AppEnvisionUpdate,
        )
        // The package work runs off the caller's thread, and whatever run() produces is passed
        // back unchanged as Any.
        return withContext(Dispatchers.IO) {
            ExtractPackageCoroutine(zipFile, workingDirName).run()
        }
    }

    /** Failures raised while extracting a firmware package. */
    abstract class ExtractionError(message: String) : Exception(message) {
        class ZipNotFound(message: String) : ExtractionError(
            message = message
        )
        class UnzipFailed(reason: String) : ExtractionError(message = reason)
        class ManifestMissing: ExtractionError(
            message = "manifest.json missing at package root"
        )
        /**
         * Keeps the raw reason as a field while the message adds the "manifest invalid:" prefix.
         */
        class ManifestInvalid(val reason: String) : ExtractionError(
            message = "manifest invalid: $reason"
        )
    }

    // -----------------------------------------------------------------------
    // Leftover-dir purge (helper for callers)
    // -----------------------------------------------------------------------

    /** Best-effort cleanup of stale `envision_fw_*` working dirs in the temp dir. */
    fun purgeStaleWorkingDirs() {
        // Falls back to "/tmp" when the property is null.
        val tmp = File(System.getProperty("java.io.tmpdir") ?: "/tmp")
        // listFiles yields null when the path cannot be listed, and then nothing is done; every
        // prefixed directory is removed whatever its age.
        tmp.listFiles()?.forEach { dir ->
            if (dir.isDirectory && dir.name.startsWith("envision_fw_")) {
                // deleteRecursively returns false if any file inside could not be deleted, so part
                // of the tree may remain.
                if (dir.deleteRecursively()) {
                    MapHelpers.logDebug(
                        "[EnvisionUpdate] Purged stale working dir ${dir.name}",
                        LogCategory.AppEnvisionUpdate
                    )
                } else {
                    MapHelpers.logWarning(
                        "[EnvisionUpdate] Could not purge stale working dir ${dir.name}",
                        LogCategory.AppEnvisionUpdate
                    )
                }
            }
        }
    }


    @Throws(IOException::class)
    fun unzipTo(`in`: FileInputStream, outDir: File) {
        // Closing the ZipInputStream via use also closes the FileInputStream it wraps.
        ZipInputStream(`in`).use { zis ->
            var entry: ZipEntry? = zis.nextEntry
            while (entry != null) {
                val out = File(outDir, entry.getName())
                // Zip-slip guard: every entry must resolve inside outDir.
                val rootPath = outDir.canonicalPath
                // With a root of /out, the entry "../x" resolves to /x and throws; the separator
                // suffix also rejects siblings such as /outX.
                if (out.canonicalPath != rootPath && !out.canonicalPath.startsWith(rootPath + File.separator)) {
                    throw SecurityException("Zip entry outside target dir: ${entry.getName()}")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    // Parents are created because a file entry may arrive before any entry for its
                    // directory.
                    out.parentFile?.mkdirs()
                    // copyTo reads only up to the end of the current entry.
                    FileOutputStream(out).use { fos -> zis.copyTo(fos) }
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
        }
    }

}
