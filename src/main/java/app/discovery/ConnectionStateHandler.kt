/*
 * Applies a connection state change to an ObsaLinManager under its lock, then queues the manager's
 * job. For any state other than CONNECTED, it ends the observation in the background and resets
 * state, frame, frame source and retry fields. Reaching CONNECTED logs a start_observation event,
 * updates the existing state in place and starts a null-state check.
 */
package app.discovery

import android.os.Bundle
import com.fentavel.unicore.core.ObsaLin
import com.fentavel.unicore.core.ObsaLinFrame
import app.location2.NetworkTimeSync
import kotlinx.coroutines.launch

class ConnectionStateHandler(private val service: ObsaLinManager, private val newState: ConnectionState) {
    suspend fun run() {
        synchronized(service.lock) {
            if (newState != ConnectionState.CONNECTED) {
                service.ioScope.launch {
                    ObservationEndTask(service).run()
                }
                service.currentState = ObsaLin(newState)
                service.currentFrame = ObsaLinFrame()
                AppController.INSTANCE_HOLDER.get().frameSource.clear()
                val frameSource = AppController.INSTANCE_HOLDER.get().frameSource
                frameSource.count = 0
                // The frame source's own lock is taken inside service.lock; code that takes both
                // must keep this order to avoid deadlock.
                synchronized(frameSource.lock) {
                    frameSource.current = null
                    frameSource.pending = null
                }
                service.status = ErrorType.Unknown
                service.retryCount = 0
                service.closed = false
                service.ready = false
            } else {
                service.flushing = true
                AnalyticsTracker.instanceProvider.get().addDeviceInfo(Bundle().apply {
                    // Unlike AnalyticsTracker, this reads the synced clock with no fallback, so an
                    // unconfigured NetworkTimeSync throws here, inside the lock.
                    putLong("t",
                        NetworkTimeSync.STATE.getConfigured().currentTime(false)
                    )
                }, "start_observation")
                service.currentState.apply {
                    connectionStatus = newState
                    enabled = enabled && newState == ConnectionState.CONNECTED
                    ready = false
                }
            }
        }
        // Runs after the lock is released, in both branches.
        ObsaLinManager.enqueueJob(service)
        if(newState == ConnectionState.CONNECTED) {
            service.ioScope.launch { CheckNullStateCoroutine(service).run() }
        }
    }
}
