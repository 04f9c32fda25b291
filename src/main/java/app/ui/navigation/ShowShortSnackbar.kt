package app.ui.navigation

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

/**
 * Shows a short snackbar with the given message.
 */
suspend fun ShowShortSnackbar(snackbarHostState: SnackbarHostState, message: String) {
    // Notify user
    snackbarHostState.showSnackbar(message = message, duration = SnackbarDuration.Short)
}
