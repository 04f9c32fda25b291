/*
 * Shows the stored message on the host, suspending until the snackbar is dismissed.
 */
package ui.login.view

import androidx.compose.material3.SnackbarHostState

class SnackbarShower(
    private val hostState: SnackbarHostState,
    private val message: String,
) {
    suspend fun run() { hostState.showSnackbar(message) }
}
