/*
 * Makes sure a Firebase user exists at startup. A user that Firebase restored from an earlier
 * session is kept and only logged; otherwise the account repository creates an anonymous account.
 */
package app.startup

import com.google.firebase.auth.FirebaseAuth
import kotlin.coroutines.cancellation.CancellationException
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers.logErrorMessage
import app.logging.MapHelpers.logInfo

class AnonymousAccountCreator {
    suspend operator fun invoke() {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null) {
            logInfo(
                AppLogger,
                "Startup: persisted user restored (uid: ${currentUser.uid}, anonymous: ${currentUser.isAnonymous}), no anonymous creation",
                LogCategory.AppStartup
            )
            return
        }
        logInfo(AppLogger, "Startup: no persisted user, creating an anonymous account", LogCategory.AppStartup)
        try {
            StartupDependencies.accountRepository.value.createAnonymousAccount()
            logInfo(AppLogger, "Anonymous account created successfully", LogCategory.AppStartup)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logErrorMessage("Failed to create anonymous account: $e", LogCategory.AppStartup)
        }
    }
}
