package app.ui.navigation

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

/**
 * Shows a short snackbar with the given message.
 */
suspend fun ShowSnackbarWithMessage(snackbarHostState: SnackbarHostState, message: String) {
    // Show message
    snackbarHostState.showSnackbar(
        message = message,
        duration = SnackbarDuration.Short,
    )
}
