package app.startup

import app.discovery.AppController
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import com.fentavel.valrevik.ValreVikApplication

/**
 * Set app version in SDK after initialization completes.
 */
object AppVersionSetup {

    suspend fun run() {
        // Suspends until application init completes, so AppController is read only afterwards.
        ValreVikApplication.initDeferred.await()

        val appController = AppController.INSTANCE_HOLDER.get()

        // Set app version name in SDK
        appController.telescopeName = "5.1.0"

        // Set app version code in SDK
        AppController.INSTANCE_HOLDER.get().connectionType = 730

        // Keep these logged values in step with the literals assigned above.
        AppLogger.logDebug("SDK app version set: 5.1.0 (730)", LogCategory.AppStartup)
    }
}
