/*
 * Logs the trigger, then asks the bridge's location store to refresh its location, once per run.
 */
package app.obsalin

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo

class GpsRefreshTask(private val bridge: GpsRefreshBridge) {

    suspend fun run() {
        AppLogger.logInfo("[GpsRefreshBridge] Triggering LocationStore.refreshLocation", category = LogCategory.AppLifecycleRefresh)
        bridge.locationStore.refreshLocation2()
    }

}
