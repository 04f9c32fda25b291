/*
 * Waits two seconds in the calling coroutine, then launches ResetFlagEffect with the given state
 * on the main dispatcher in the given scope.
 */
package app.settings.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun delayedMainLaunch(scope: CoroutineScope, state: MutableState<Any?>) {
    delay(2000L)
    val main = Dispatchers.Main
    scope.launch(main) {
        ResetFlagEffect(state)
    }
}
