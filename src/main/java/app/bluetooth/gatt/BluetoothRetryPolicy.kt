/*
 * Runs a suspending block and, when it throws any Exception, waits a fixed delay and runs it
 * again, up to maxRetryCount attempts.
 */
package app.bluetooth.gatt

import kotlinx.coroutines.delay

data class BluetoothRetryPolicy(val maxRetryCount: Int,val delayMs: Long = 2000) {

    suspend fun <T> executeWithRetry(block:  suspend () -> T): T {
        var attemptCount = 0
        while (true) {
            try {
                return block()
            } catch (exception: Exception) {
                // Counts failed attempts. With maxRetryCount 3 and the default delay, failures one
                // and two each wait 2000 ms and the third is rethrown, 4000 ms of waiting in all.
                // A count of 0 or 1 allows just one attempt.
                if (++attemptCount >= maxRetryCount) {
                    throw exception
                }
                delay(delayMs)
            }
        }
    }
}
