/*
 * Uploads logs to the given recipient through the support manager and logs the outcome, and any
 * exception is logged as a warning instead of thrown.
 */
package app.assistance

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.support.SupportManager

class BetaLogsSender(
    private val repository: SupportManager,
    private val recipient: String,
) {

    suspend fun send() {
        try {
            repository.uploadLogs(recipient)
            AppLogger.instance.logInfo("[Assistance] Beta logs sent to $recipient", LogCategory.AppFirestore)
        } catch (e: Exception) {
            AppLogger.instance.logWarning("[Assistance] Beta logs failed: ${e.message}", LogCategory.AppFirestore)
        }
    }
}
