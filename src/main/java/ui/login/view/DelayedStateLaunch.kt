package ui.login.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Waits two seconds, then updates the state on the main dispatcher
suspend fun DelayedStateLaunch(scope: CoroutineScope, state: MutableState<Boolean>) {
    delay(2000)
    // The launched job is not awaited, so this returns before the flag changes.
    scope.launch(Dispatchers.Main) {
        SetFlagFalseCoroutine(state, null).invoke(this, null)
    }
}
