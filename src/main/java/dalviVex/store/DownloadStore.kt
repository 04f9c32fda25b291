/*
 * Downloads assets into a cache subfolder and publishes each one's progress as a DownloadItem in a
 * StateFlow map keyed by item id. A call to download first reports an existing non-empty file as
 * finished. Otherwise it resumes from stored byte counts when a ".part" file exists, streams
 * progress through the client callback, and verifies SHA-1 when one is given. Success clears the
 * stored resume info, while any exception marks the item Failed and saves resume info for a later
 * attempt.
 */
package dalviVex.store

import android.content.Context
import app.digest.FileHashes
import app.download.DownloadClient
import app.download.resume.ResumeInfoStore
import app.download.resume.DalviVexResumeInfo
import app.download2.DownloadItem
import app.download2.DownloadPhase
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.v5.uniModules.dalviVex.models.DalviVexError
import com.fentavel.valrevik.v5.uniModules.dalviVex.models.DalviVexErrorMapper
import storage.model.CustomAsset
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DownloadStore(
    context: Context,
    val client: DownloadClient,
    val repository: ResumeInfoStore
) {
    /**
     * Holds one entry per id, and later updates for the same id replace the earlier item.
     */
    val mutableState = MutableStateFlow<Map<String, DownloadItem>>(emptyMap())
    val state: StateFlow<Map<String, DownloadItem>> = mutableState.asStateFlow()
    val cacheDir: File = File(context.cacheDir, "UniDownloads")
    val scope = CoroutineScope(SupervisorJob())

    init {
        cacheDir.mkdirs()
        AppLogger.instance.logInfo("[DalviVex] Store initialized", LogCategory.Download)
    }

    suspend fun download(asset: CustomAsset): DownloadItem {
        val fileId = asset.id
        val targetFile = File(cacheDir, asset.localFileName)
        val file = File(cacheDir, asset.localFileName)
        // Any non-empty file under the asset's name counts as done, reported with its own length
        // as both downloaded and total bytes.
        if (file.exists() && file.length() > 0L) {
            AppLogger.instance.logInfo("[DalviVex] File already downloaded: ${asset.localFileName}", LogCategory.Download)
            val length = targetFile.length()
            val path = targetFile.absolutePath
            val downloaded = DownloadItem(fileId, asset.storagePath, path, DownloadPhase.Completed, length, length)
            updateState(downloaded)
            return downloaded
        }
        // Resume information is only used when a partial file is still present
        val tempPath = "${targetFile.absolutePath}.part"
        // Without a ".part" file, stored resume info is ignored and the download starts from byte
        // 0 with an unknown total of 0.
        val resumeInfo = if (File(tempPath).exists()) repository.getResumeInfo(fileId) else null
        val existingBytes = resumeInfo?.bytesDownloaded ?: 0L
        val path = targetFile.absolutePath
        var current = DownloadItem(fileId, asset.storagePath, path, DownloadPhase.Downloading, existingBytes, resumeInfo?.totalBytes ?: 0L)
        updateState(current)
        try {
            // Each progress callback copies the item and republishes it, so collectors see live
            // byte counts.
            val bytes = client.download(targetFile, existingBytes, asset.storagePath, fileId) { downloaded, total ->
                current = current.copy(bytesDownloaded = downloaded, totalBytes = total)
                updateState(current)
            }
            val expectedSha1 = asset.sha1
            // A null or empty sha1 skips verification. A mismatch throws into the catch below, so
            // the item ends as Failed.
            if (!expectedSha1.isNullOrEmpty()) {
                verifyChecksum(targetFile, expectedSha1)
            }
            current = current.copy(bytesDownloaded = bytes, totalBytes = bytes, updatedAt = System.currentTimeMillis())
            current = current.copy(status = DownloadPhase.Completed, updatedAt = System.currentTimeMillis())
            updateState(current)
            repository.removeResumeInfo(fileId)
            AppLogger.instance.logInfo("[DalviVex] Download completed: ${asset.localFileName}", LogCategory.Download)
        } catch (e: Exception) {
            // Any other exception is wrapped so the item always carries a DalviVexError.
            val error = if (e is DalviVexError) e else DalviVexErrorMapper.fromException(e)
            current = current.copy(status = DownloadPhase.Failed, error = error, updatedAt = System.currentTimeMillis())
            updateState(current)
            // Records the byte counts from the last progress update so a retry can resume from
            // there.
            repository.saveResumeInfo(DalviVexResumeInfo(fileId, asset.storagePath, targetFile.absolutePath, current.bytesDownloaded, current.totalBytes), true)
            AppLogger.instance.logErrorMessage("[DalviVex] Download failed: ${e.message}", LogCategory.Download)
        }
        // Failures are returned through the item's status and error rather than thrown.
        return current
    }

    private fun updateState(item: DownloadItem) {
        // Adding to the map builds a new map, so the StateFlow receives a new value.
        mutableState.value = mutableState.value + (item.id to item)
    }

    /**
     * Compares FileHashes.sha1Hex with the expected value trimmed and lowercased, so " AB12 " is
     * compared as "ab12". A read error becomes FileSystemError. On any failure the file is deleted
     * and the error is thrown.
     */
    fun verifyChecksum(file: File, expectedSHA1: String) {
        val result: Result<String> = try {
            val actual = FileHashes.sha1Hex(file)
            val expected = expectedSHA1.trim().lowercase(Locale.ROOT)
            if (actual == expected) {
                Result.success(actual)
            } else {
                Result.failure(DalviVexError.ChecksumMismatch(expected, actual))
            }
        } catch (e: Exception) {
            Result.failure(DalviVexError.FileSystemError("Cannot read file for checksum: ${e.message}"))
        }
        result.onSuccess { AppLogger.instance.logInfo("[DalviVex] Checksum verified: $it", LogCategory.Download) }
        result.exceptionOrNull()?.let {
            // A file that fails verification is not kept
            file.delete()
            throw it
        }
    }
}
