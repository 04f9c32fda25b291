package app.startup

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.filelog.LogCategory
import app.logging.MapHelpers.logDebug

class FirebaseAuthListener {
    suspend operator fun invoke() {
        // The listener is registered on the main thread. It only logs, and it is never removed.
        withContext(Dispatchers.Main) {
            FirebaseAuth.getInstance().addAuthStateListener { _ -> logDebug("Firebase auth state changed", LogCategory.AppStartup) }
        }
        // Runs after the main-thread registration has returned.
        logDebug("Firebase auth listener registered", LogCategory.AppStartup)
    }
}
