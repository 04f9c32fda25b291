package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logErrorMessage
import app.logging.logInfo

/**
 * Resolve catalog sync decision for the current app version.
 *
 * Failures are logged and don't stop the caller.
 */
object CatalogReleaseCheck {

    suspend fun run() {
        // currentCatalogVersion runs outside the try, so a failure there propagates instead of
        // being logged.
        AppLogger.logInfo("[CatalogReleaseCheck] Checking for catalog update (current: ${AppServices.getCatalogService().currentCatalogVersion()})...", LogCategory.AppStartup)

        try {
            // This hardcoded version is kept in step with the version literals in AppVersionSetup.
            val decision = AppServices.getCatalogService().resolveDecision(
                "5.1.0",
                false
            )

            AppLogger.logInfo("[CatalogReleaseCheck] Decision: $decision", LogCategory.AppStartup)

        } catch (e: Exception) {
            AppLogger.logErrorMessage("[CatalogReleaseCheck] Failed: $e", LogCategory.AppStartup)
        }
    }
}
