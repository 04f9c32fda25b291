package app.ui.navigation

import androidx.compose.material.SnackbarHostState

// Coroutine showing a generic error snackbar
suspend fun errorSnackbarP(snackbarHostState: SnackbarHostState) {
    // Suspends until the snackbar is dismissed; the default duration applies.
    snackbarHostState.showSnackbar(
        message = "An error occured"
    )
}
