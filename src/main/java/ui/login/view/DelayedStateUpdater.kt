package ui.login.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Waits two seconds, then updates [s1] on the main thread.
 */
suspend fun DelayedStateUpdater(scope: CoroutineScope, s1: MutableState<Boolean>) {
    // This suspends for 2000 ms without blocking. Cancellation during the wait skips the update.
    kotlinx.coroutines.delay(2000L)
    // Update the state on the main thread
    scope.launch(Dispatchers.Main) {
        SetFlagTrueCoroutine(s1, null).invoke(this, null)
    }
}
