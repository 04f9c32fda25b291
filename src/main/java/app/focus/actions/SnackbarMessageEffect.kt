/*
 * Consumes the pending one-shot message, if any, and shows it as a short snackbar. Null or empty
 * messages show nothing, and the call suspends while the snackbar is shown.
 */
package app.focus.actions

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.State
import app.onboarding2.OneShot

suspend fun SnackbarMessageEffect(
    messageEvent: State<OneShot<String>?>,
    snackbarHostState: SnackbarHostState,
) {
    val message = messageEvent.value?.consume()
    if (message != null && message.isNotEmpty()) {
        snackbarHostState.showSnackbar(
            message = message,
            duration = SnackbarDuration.Short,
        )
    }
}
