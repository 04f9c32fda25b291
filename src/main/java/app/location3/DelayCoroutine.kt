/*
 * Suspends for the given number of milliseconds, then completes with null.
 */
package app.location3

class DelayCoroutine(private val delayMillis: Long)  {
    suspend fun run(): Any? {
        kotlinx.coroutines.delay(delayMillis)
        return null
    }
}
