/*
 * Runs a loop in the calling coroutine that shuts down the telescope client under the session lock
 * while an ack is pending, and ends once listening is set or the scope is no longer active.
 */
package app.discovery

import android.os.DeadObjectException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import mivelor.AppContext

// Calls the telescope client once a second while bound and not listening.
internal suspend fun CoroutineScope.bindWatchdog(state: CommandSession) {
    while (true) {
        if (state.listening || !isActive) break
        try {
            synchronized(state.lock) {
                if (state.pendingAck && !state.listening) {
                    TelescopeConnectionManager.getInstance().getTelescopeClient()?.shutdown()
                }
            }
        } catch (e: DeadObjectException) {
            AppContext.getCrashlytics()?.recordException(e)
            // The remote process is gone, so every in-flight flag is cleared before the command
            // list is reset with code 105.
            state.sending = false
            state.queued = false
            state.waitingReply = false
            state.unbinding = false
            state.resetCommandList("105", false)
        } catch (e: Exception) {
            AppContext.getCrashlytics()?.recordException(e)
        }
        delay(1000L)
    }
}
