/*
 * Shows the message in a Material 3 snackbar, suspending the caller until it is dismissed.
 */
package ui.login.view

import androidx.compose.material3.SnackbarHostState

suspend fun showSnackbarM3Coroutine(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    snackbarHostState.showSnackbar(message)
}
