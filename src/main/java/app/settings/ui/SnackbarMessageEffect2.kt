/*
 * Shows a short snackbar with the given text and suspends until it is dismissed or times out.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

public suspend fun SnackbarMessageEffect(
    hostState: SnackbarHostState,
    message: String
) {
    hostState.showSnackbar(
        message = message,
        duration = SnackbarDuration.Short
    )
}
