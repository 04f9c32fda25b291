/*
 * Each run writes one lifecycle log line, then calls StackInfoUploader.uploadIfEnabled without
 * passing any argument.
 */
package app.obsalin

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.stackinfo.StackInfoUploader

class StackUploadTask(private val bridge: StackUploadBridge) {
    suspend fun run() {
        AppLogger.logInfo("[StackUploadBridge] Triggering EVStackInfoManager.launchUpload", category = LogCategory.AppLifecycleRefresh)
        StackInfoUploader.uploadIfEnabled()
    }
}
