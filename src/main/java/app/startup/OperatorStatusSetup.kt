/*
 * Waits for application init, marks the shared AppController as able to identify, then sends the
 * client identification command.
 */
package app.startup

import app.discovery.AppController
import app.discovery.TelescopeCommands
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import com.fentavel.valrevik.ValreVikApplication

/**
 * Set operator status in SDK after initialization completes.
 */
object OperatorStatusSetup {

    suspend fun run() {
        ValreVikApplication.initDeferred.await()

        val appController = AppController.INSTANCE_HOLDER.get()

        // The flag is set first, and then the identify command is sent through a new
        // TelescopeCommands instance.
        appController.canIdentify = true

        TelescopeCommands().identifyClient()
        AppLogger.logDebug("SDK operator status set (canBeOperator=true)", LogCategory.AppStartup)
    }
}
