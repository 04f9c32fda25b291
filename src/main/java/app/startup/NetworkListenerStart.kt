package app.startup

import app.discovery.AppController
import app.discovery.TelescopeConnectionManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.LifecycleStore
import app.logging.logDebug
import com.fentavel.valrevik.ValreVikApplication

/**
 * Pass the foreground state to the telescope connection manager and start the network listener
 * after initialization completes.
 */
object NetworkListenerStart {

    suspend fun run() {
        ValreVikApplication.initDeferred.await()

        val connectionManager = TelescopeConnectionManager.instanceHolder.requireValue()

        // Pass foreground state; in foreground the status is updated right away.
        val isForeground = (AppServices.cacheService.value as LifecycleStore).activeState.value
        // onBackground is the inverse of activeState and is set before updateStatus runs. In the
        // background no status update is made here.
        connectionManager.onBackground = !isForeground
        if (isForeground) {
            connectionManager.updateStatus()
        }

        AppController.configureConnection()

        AppLogger.logDebug("Network listener started (connectToValreVik)", LogCategory.AppStartup)
    }
}
