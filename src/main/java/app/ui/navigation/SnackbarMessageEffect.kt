/*
 * Shows a snackbar for a pending one-shot message, and only when consume() returns one.
 */
package app.ui.navigation

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.State
import app.onboarding2.OneShot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun SnackbarMessageEffect(
    messageState: State<OneShot<String>?>,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    // The snackbar is launched in the given scope, so this function returns without waiting for
    // it.
    messageState.value?.consume()?.let { msg ->
        scope.launch {
            ShowSnackbarWithMessage(snackbarHostState, msg)
        }
    }
}
