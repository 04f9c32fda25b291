/*
 * Logs a warning naming the timeout, cancels the given live fetch, then returns null.
 */
package app.location3

import app.logging.MapHelpers
import kotlinx.coroutines.Deferred

class LocationTimeoutCanceller(private val timeoutMillis: Long, private val liveFetch: Deferred<*>)  {
    suspend fun run(): Any? {
        val msg1 = "[LocationStore] fetchLocationOnce: live GPS timeout after ${timeoutMillis}ms"
        val loc = app.filelog.LogCategory.LocationStore
        MapHelpers.logWarning(msg1, loc)
        val fetch = liveFetch
        // Cancelling a fetch that has already finished has no effect.
        fetch.cancel()
        return null
    }
}
