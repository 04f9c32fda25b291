/*
 * Shows message as a short snackbar, and the call suspends until the snackbar is dismissed or
 * times out.
 */
package app.ui.navigation

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

suspend fun ShowSnackbarAction(snackbarHostState: SnackbarHostState, message: String) {
    snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
}
