/*
 * Waits two seconds in the calling coroutine, then launches onComplete on the main dispatcher in
 * the given scope.
 */
package app.settings.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedCompletionLaunch(private val onComplete: Function0<Unit>, private val scope: CoroutineScope) {
    suspend fun run() {
        delay(2000L)
        scope.launch(Dispatchers.Main) { onComplete() }
    }
}
