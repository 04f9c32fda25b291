/*
 * Polls every 500 ms until the service is unbound, then sets the current telescope to the given
 * status and refreshes the service's status.
 */
package app.discovery

import app.filelog.LogCategory
import kotlinx.coroutines.delay

class DelayedStatusUpdate(private val service: TelescopeConnectionManager, private val status: String) {
    suspend fun run() {
        while (service.serviceBound) {
            val logCat = LogCategory.GENERAL
            delay(500L)
        }
        service.currentTelescope = status
        service.updateStatus()
    }
}
