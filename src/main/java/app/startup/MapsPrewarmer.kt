/*
 * Startup job that runs ContextFlagLoader.load on the main dispatcher, discards its value, and
 * logs once it returns.
 */
package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MapsPrewarmer {
    suspend fun run() {
        // Force Google Maps renderer initialization on main thread
        withContext(Dispatchers.Main) {
            ContextFlagLoader.load()
        }

        AppLogger.debug("Google Maps renderer pre-warmed", LogCategory.AppStartup)
    }
}
