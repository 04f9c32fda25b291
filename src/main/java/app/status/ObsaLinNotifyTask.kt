/*
 * Times one synchronous onStateChanged call with System.currentTimeMillis. Calls over 50 ms are
 * logged with both their duration and how long after startTime they began.
 */
package app.status

import app.discovery.StateListener
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.unicore.core.ObsaLin

/**
 * Notifie un listener d'un changement d'état et signale les appels lents.
 */
class ObsaLinNotifyTask(
    private val listener: StateListener,
    private val oldState: ObsaLin,
    private val newState: ObsaLin,
    private val startTime: Long
) {

    fun run() {
        val callStart = System.currentTimeMillis()
        listener.onStateChanged(oldState, newState)
        val callDuration = System.currentTimeMillis() - callStart
        // Example: startTime 1000, callStart 1030 and a call ending at 1100 logs 70ms, scheduled
        // after 30ms.
        if (callDuration > 50) {
            AppLogger.logInfo(
                "[UniObsaLinDispatcher] SLOW listener ${listener::class.simpleName}: " +
                        "${callDuration}ms (scheduled after ${callStart - startTime}ms)",
                LogCategory.AppObservation
            )
        }
    }
}
