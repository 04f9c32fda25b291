/*
 * Asks the repository to recover an anonymous account; any exception is logged as a general
 * warning instead of reaching the caller.
 */
package app.auth

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logWarning

class RecoverAnonymousAccountJob(private val repository: AccountRepository){
    suspend fun run() {
    try {
                repository.recoverAnonymous()
            } catch (e: Exception) {
                AppLogger.logWarning("Anonymous account after user loss failed: $e", LogCategory.General)
    }
}
}
