/*
 * Runs the poller's requestWithRetry with fixed arguments 5000L, 3 and 2000L, returning its
 * result.
 */
package app.envision.fsprobe

import app.coroutines.BinocularClient

internal class RetryDelayCoroutine(private val poller: BinocularClient) {
    public suspend fun run(): Any? {
        return poller.requestWithRetry(5000L, 3, 2000L)
    }
}
