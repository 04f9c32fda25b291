/*
 * Turns a message into a snackbar by launching one of three suspend helpers in the given scope. It
 * is exposed as a (String) -> Unit, so MainNavContent can pass instances with indices 1 and 2 as
 * its error and success callbacks.
 */
package app.ui.navigation

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the snackbar coroutine selected by switchIndex for a message.
 */
class SnackbarMessageHandler(
    val scope: CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    val switchIndex: Int,
) : (String) -> Unit {
    override operator fun invoke(message: String) {
        // Indices other than 0 and 1 fall to the else branch, so index 2 uses
        // ShowShortSnackbarTwo.
        when (switchIndex) {
            0 -> scope.launch { ShowSnackbarAction(snackbarHostState, message) }
            1 -> scope.launch { ShowShortSnackbar(snackbarHostState, message) }
            else -> scope.launch { ShowShortSnackbarTwo(snackbarHostState, message) }
        }
    }
}
