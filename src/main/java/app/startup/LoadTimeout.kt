/*
 * Waits 3000 ms, then passes a timeout label to the callback; cancellation during the delay skips
 * the call.
 */
package app.startup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class LoadTimeout (private val onTimeout: (String) -> Unit) {
    suspend fun run(scope: CoroutineScope) {
        delay(3000)  /* inner safety timeout */
        onTimeout("Inner timeout 3s reached, continuing anyway")
    }
}
