/*
 * Shows the message in a Material snackbar, suspending the caller until it is dismissed.
 */
package ui.login.view

import androidx.compose.material.SnackbarHostState

suspend fun showSnackbarCoroutine(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    snackbarHostState.showSnackbar(message)
}
