/*
 * Collects non-empty log files from the app's uni_logs directory and uploads them to storage for
 * support, keyed by the signed-in user. checkSupportStatus reads the user's support config from
 * Firestore and returns null when no one is signed in or the read fails. sendSupportReport passes
 * that config's storage path to uploadLogs. uploadLogs copies each log into a temporary directory,
 * uploads the copies, and then writes a session record listing the uploaded paths. It deletes the
 * temporary directory whether or not those steps succeed.
 */
package app.support

import android.content.Context
import app.actions.LogFileFilter
import app.download.StorageUploader
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firestore.config.BackendType
import app.logging.MapHelpers
import app.model.serial.UniSupportConfig
import app.model.serial.UniSupportLogFile
import app.model.serial.UniSupportLogSession
import com.google.firebase.auth.FirebaseAuth
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import com.fentavel.valrevik.v5.uniModules.uniSupport.models.UniSupportError
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.cancellation.CancellationException

class SupportManager(
    private val context: Context,
    private val firestore: UniFirestoreRouter,
    private val uploader: StorageUploader
) {

    suspend fun checkSupportStatus(): UniSupportConfig? {
        val user = FirebaseAuth.getInstance().currentUser ?: return null
        // Every anonymous user reads the same document id, "anonymous", rather than one per user.
        val uid = if (user.isAnonymous) "anonymous" else user.uid

        return try {
            firestore.client.get<UniSupportConfig>("support/$uid", BackendType.Server)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MapHelpers.logErrorMessage(
                "[Support] Failed to check support status: ${e.message}",
                LogCategory.AppFirestore
            )
            null
        }
    }

    /** Uploads the logs under the storage path of [config]; false when there is no config. */
    suspend fun sendSupportReport(config: UniSupportConfig?): Boolean {
        // The elvis return exits before any upload when either the config or its storagePath is
        // null.
        uploadLogs(config?.storagePath ?: return false)
        return true
    }

    suspend fun uploadLogs(storagePrefix: String) {
        val user = FirebaseAuth.getInstance().currentUser ?: throw UniSupportError.NoUser
        val uid = if (user.isAnonymous) "anonymous" else user.uid

        val logDir = File(context.filesDir, "uni_logs")
        // A missing directory or a null result from listFiles becomes an empty list, which then
        // ends in NoLogsFound.
        val logFiles = logDir.takeIf { it.exists() && it.isDirectory }
            ?.listFiles(LogFileFilter(0))
            ?.toList()
            ?: emptyList()

        // Empty files are skipped, and if none remain the call throws instead of recording an
        // empty session.
        val validLogs = logFiles.filter { it.exists() && it.length() > 0L }
        if (validLogs.isEmpty()) {
            MapHelpers.logWarning("[Support] No log files to upload", LogCategory.AppFirestore)
            throw UniSupportError.NoLogsFound
        }

        MapHelpers.logInfo(
            AppLogger,
            "[Support] Uploading ${validLogs.size} log files to $storagePrefix",
            LogCategory.AppFirestore
        )

        // UTC and Locale.US keep the timestamp independent of the device's time zone and locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val currentTimestamp = sdf.format(Date())
        // Anonymous users share one Firestore path, so their uid is put first. For example, uid
        // "u1" gives "u1_" followed by the timestamp.
        val fullTimestamp = if (user.isAnonymous) "${user.uid}_$currentTimestamp" else currentTimestamp
        val tempUploadDir = File(System.getProperty("java.io.tmpdir"), "support_logs_${currentTimestamp}")
        tempUploadDir.mkdirs()

        try {
            // Copy and upload each log
            val uploadedFiles = validLogs.map { file ->
                val fileName = file.name
                val tempFile = File(tempUploadDir, fileName)
                file.copyTo(tempFile)

                // For example, prefix "p", timestamp part T and file "a.log" give "p/T_a.log".
                val path = "$storagePrefix/${fullTimestamp}_$fileName"
                uploader.upload(tempFile, path)
                UniSupportLogFile(name = fileName, storagePath = path)
            }

            // Upload session record to Firestore
            val session = UniSupportLogSession(files = uploadedFiles)
            // This runs only after every upload returns, so a throwing upload leaves no session
            // record.
            firestore.client.setRaw("support/$uid/logs/$fullTimestamp", session, addTimestamp = false)

            MapHelpers.logInfo(
                AppLogger,
                "[Support] All logs uploaded and session recorded ($fullTimestamp)",
                LogCategory.AppFirestore
            )
        } finally {
            // This runs on success and on any exception, including cancellation.
            tempUploadDir.deleteRecursively()
        }
    }
}
