/*
 * Posts the message as a short snackbar with neither action nor dismiss button, suspending until
 * it disappears.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

suspend fun SnackbarMessageEffect(snackbarHostState: SnackbarHostState, message:String) {
    snackbarHostState.showSnackbar(message = message,actionLabel = null, withDismissAction = false,
        duration = SnackbarDuration.Short)
}
