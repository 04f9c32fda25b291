/*
 * Waits five seconds in the receiver scope, then launches a main-dispatcher coroutine that invokes
 * a ViewModelActionCoroutine built from the session and failure callback.
 */
package ui.login.view

import app.account2.CountdownViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.delayedLaunchCoroutine(
    session: CountdownViewModel,
    onFailure: () -> Unit
) {
    delay(5000L)
    launch(Dispatchers.Main) { ViewModelActionCoroutine(session, onFailure, null).invoke(this, null) }
}
