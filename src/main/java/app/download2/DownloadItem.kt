package app.download2

import com.fentavel.valrevik.v5.uniModules.dalviVex.models.DalviVexError

/**
 * Represents a single download item with its current state.
 */
data class DownloadItem(
    val id: String,
    val remotePath: String,
    val localPath: String,
    @JvmField val status: DownloadPhase,
    @JvmField val bytesDownloaded: Long,
    @JvmField val totalBytes: Long,
    val error: DalviVexError? = null,
    val startedAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
