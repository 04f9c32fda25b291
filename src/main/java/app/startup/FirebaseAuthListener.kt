package app.startup

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.filelog.LogCategory
import app.logging.MapHelpers.logDebug

class FirebaseAuthListener {
    suspend operator fun invoke() {
        // The listeners are registered on the main thread. This one only logs, and it is never removed;
        // AuthListenerAttachAction attaches the account repository's (AuthStateHandler) and its foreground observer.
        withContext(Dispatchers.Main) {
            FirebaseAuth.getInstance().addAuthStateListener { _ -> logDebug("Firebase auth state changed", LogCategory.AppStartup) }
            AuthListenerAttachAction(2, null).invoke(this, null)
        }
        // Runs after the main-thread registration has returned.
        logDebug("Firebase auth listener registered", LogCategory.AppStartup)
    }
}
