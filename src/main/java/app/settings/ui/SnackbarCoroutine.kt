/*
 * Shows the message as a short snackbar with no action label, suspending until it is dismissed.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

suspend fun snackbarCoroutine(snackbarHostState: SnackbarHostState, message: String) {
    val duration = SnackbarDuration.Short
    snackbarHostState.showSnackbar(message, null, false, duration)
}
