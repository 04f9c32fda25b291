/*
 * Waits for application init. Then, once per store, it subscribes the time sync store, refreshes
 * its sync state and registers a foreground refresh handler on its timer.
 */
package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location2.NetworkTimeSync
import app.location3.ForegroundTimeRefresh
import app.location3.TimeSyncStore
import app.lifecycle.UniLifecycleRefreshHandler
import app.logging.logInfo
import com.fentavel.valrevik.ValreVikApplication

/**
 * Set up the time sync store once, after application initialization completes.
 */
object TimeSyncSetup {

    suspend fun run() {
        ValreVikApplication.initDeferred.await()

        val lifecycleStore = AppServices.timeSyncStore.value as TimeSyncStore
        
        // The subscribed flag is set before the subscribe calls, so any later run() finds it true
        // and skips the whole block, including handler registration.
        if (!lifecycleStore.subscribed) {
            lifecycleStore.subscribed = true
            lifecycleStore.subscribeTime()
            lifecycleStore.updateSyncState()

            // Register lifecycle handler for foreground time sync
            val timeSyncHandler = UniLifecycleRefreshHandler(
                "time_sync_refresh",
                null,
                ForegroundTimeRefresh(lifecycleStore)::run
            )
            // The handler wraps ForegroundTimeRefresh.run for this store under the name
            // time_sync_refresh.
            lifecycleStore.timer.register(timeSyncHandler)

            // The precise value falls back to false when NetworkTimeSync has no current state.
            AppLogger.logInfo("[UniTimeSyncStore] setup — syncState=${lifecycleStore.syncState.value}, precise=${NetworkTimeSync.STATE.current?.fromNetwork ?: false}", LogCategory.AppTimeSync)
        }
    }
}
