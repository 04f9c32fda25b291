/*
 * Reads the load state once per call and dispatches on it: success runs the callback at once,
 * failure schedules delayed handling, and other states do nothing.
 */
package ui.login.view

import androidx.compose.runtime.State
import app.account2.CountdownViewModel
import app.account2.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun stateWatchCoroutine(
    onSuccess: () -> Unit,
    scope: CoroutineScope,
    status: State<LoadState>,
    session: CountdownViewModel,
    onFailure: () -> Unit
) {
    if (status.value == LoadState.Succeeded) {

        onSuccess.invoke()
    } else if (status.value == LoadState.Failed) {
        // The five-second wait runs in a new coroutine, so this call returns immediately.
        scope.launch { delayedLaunchCoroutine(session, onFailure) }
    }
}
