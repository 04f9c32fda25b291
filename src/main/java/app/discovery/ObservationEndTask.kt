package app.discovery

import android.os.Bundle
import app.location2.NetworkTimeSync

/**
 * Runs when the link leaves CONNECTED: an observation that was started (ConnectionStateHandler
 * logs "start_observation" and sets flushing) is logged as ended.
 */
class ObservationEndTask(private val manager: ObsaLinManager) {
    fun run() {
        val started = synchronized(manager.lock) {
            manager.flushing.also { manager.flushing = false }
        }
        if (!started) return
        AnalyticsTracker.instanceProvider.get().addDeviceInfo(Bundle().apply {
            putLong("t", NetworkTimeSync.STATE.getConfigured().currentTime(false))
        }, "end_observation")
    }
}
