/*
 * Serializable progress record of one download: its paths, byte counts and update time.
 */
package app.download.resume

import kotlinx.serialization.Serializable

@Serializable
data class DalviVexResumeInfo(
    val id: String,
    val remotePath: String,
    val localPath: String,
    val bytesDownloaded: Long,
    val totalBytes: Long,
    val lastUpdated: Long = System.currentTimeMillis(),
)
