/*
 * Tracks network time for location sync. It keeps one listener attached to the current
 * NetworkTimeSync instance, exposes whether time is precise or approximate, and can start an NTP
 * fetch. subscribeTime must run before time callbacks arrive. Each callback launches a refresh
 * task on scope, whose SupervisorJob keeps one failed child from cancelling the others.
 */
package app.location3

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.lifecycle.LifecycleRefreshManager
import app.location2.NetworkTimeSync
import app.location2.fetchNtpTime
import app.logging.logInfo
import app.logging.logWarning
import app.storage3.UserPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TimeSyncStore(
    val sink: LocationStore,
    val userContext: UserContextStore,
    val settings: UserPreferencesStore,
    val timer: LifecycleRefreshManager
) {
    val scope = CoroutineScope(SupervisorJob())

    // EVTimeManager subscription
    private var evTimeManager: NetworkTimeSync? = null
    private val timeListener = TimeSyncListener(this)

    // UI sync indicator
    val syncState = MutableStateFlow(ComposeContent.Approximate)
    var subscribed = false

    /**
     * Subscribes the time listener to the current EVTimeManager instance.
     * Re-subscribes when the SDK instance was re-created.
     */
    fun subscribeTime() {
        val em = NetworkTimeSync.getInstance()
        if (em == null) {
            logWarning("[UniTimeSyncStore] EVTimeManager not configured — time subscription deferred", LogCategory.AppTimeSync)
            return
        }
        // Identity check: a recreated instance gets the listener again, while repeated calls on
        // the same instance add nothing.
        if (evTimeManager !== em) {
            em.addListener(timeListener)
            // Only a replacement is logged as a re-subscription, not the first subscription.
            val isNewInstance = evTimeManager != null
            evTimeManager = em
            if (isNewInstance) {
                AppLogger.logInfo("[UniTimeSyncStore] re-subscribed to a new EVTimeManager instance (SDK was re-created)", LogCategory.AppTimeSync)
            }
        }
    }

    fun updateSyncState() {
        val manager = NetworkTimeSync.getInstance()
        // A missing manager counts as Approximate, like a clock not taken from the network.
        val newState = if (manager != null && manager.fromNetwork) ComposeContent.Precise else ComposeContent.Approximate
        // Writes and logs only on change, so repeated calls stay quiet.
        if (newState != syncState.value) {
            AppLogger.logInfo("[UniTimeSyncStore] syncState: " + syncState.value + " → " + newState, LogCategory.AppTimeSync)
            syncState.value = newState
        }
    }

    companion object {
        /**
         * Fires an NTP fetch for the current time.
         * No-op if already precise (fromNetwork == true) or if there is no connection.
         */
        fun ensurePreciseTime(trigger: String?) {
            val manager = NetworkTimeSync.getInstance()
            if (manager == null) {
                logWarning("[UniTimeSyncStore] ensurePreciseTime(" + trigger + ") skipped — EVTimeManager not configured", LogCategory.AppTimeSync)
                return
            }
            // Nothing is fetched when time already comes from the network or the device is
            // offline. The fetch runs on the manager's own scope, so this call returns at once.
            if (manager.fromNetwork) return
            if (!manager.networkMonitor.isOnline()) return
            manager.scope.launch {
                fetchNtpTime(manager, trigger ?: "")
            }
        }
    }
}
