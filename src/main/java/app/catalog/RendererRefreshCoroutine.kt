/*
 * Asks the catalog bridge registered in Koin to reload and send its data to the renderer. Success
 * is logged at debug level, and any exception is logged as a warning instead of being rethrown.
 */
package app.catalog

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.quarator.catalog.UniCatalogBridge
import org.koin.core.context.GlobalContext

private class RendererRefreshCoroutine {

    suspend fun refresh() {
        try {
            // Resolving from the global Koin context throws if Koin is not started or the bridge
            // is not registered, and that exception is caught here too.
            GlobalContext.get().get<UniCatalogBridge>().reloadAndSendToRenderer()
        } catch (e: Exception) {
            logRefreshFailure(e)
            return
        }
        try {
                AppLogger.logDebug("[CatalogStore] Quarator renderer refreshed after sky window change", LogCategory.AppSkywindow)
            } catch (e: Exception) {
                logRefreshFailure(e)
                return
            }
    }

    private fun logRefreshFailure(e: Exception) {
            AppLogger.logWarning("[CatalogStore] Failed to refresh quarator renderer: " + e.message, LogCategory.AppSkywindow)
        }
}
