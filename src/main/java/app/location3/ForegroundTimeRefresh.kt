/*
 * On foreground, subscribes the store to time updates, logs whether time comes from the network,
 * and starts an NTP fetch. It then refreshes location in the background unless manual mode is on.
 */
package app.location3

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location2.NetworkTimeSync
import app.logging.logInfo
import kotlinx.coroutines.launch

class ForegroundTimeRefresh(private val store: TimeSyncStore) {
    suspend fun run() {
        store.subscribeTime()
        AppLogger.logInfo("[UniTimeSyncStore] refreshTimeAndGeoloc(foreground) — precise="
                + (NetworkTimeSync.getInstance()?.fromNetwork ?: false), LogCategory.AppTimeSync)
        TimeSyncStore.ensurePreciseTime("foreground")
        if (!store.userContext.modeManualFlow.value) {
            // Launched on the store's scope, so run() returns without waiting for the refresh.
            store.scope.launch { DeferredSyncContinuation(store).run() }
        }
    }
}
