package ui.login.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Updates state after delay.
 */
fun StateUpdateLauncher(scope: CoroutineScope, s1: MutableState<Boolean>) {
    // Launch the delayed update on the default dispatcher
    scope.launch(Dispatchers.Default) {
        // This returns at once. Cancelling scope cancels the pending update before it reaches
        // Main.
        DelayedStateUpdater(scope, s1)
    }
}
