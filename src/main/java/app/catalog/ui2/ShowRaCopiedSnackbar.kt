/*
 * Shows a short "ra copied" snackbar; run suspends until it is dismissed or times out.
 */
package app.catalog.ui2

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

class ShowRaCopiedSnackbar(val snackbarHostState: SnackbarHostState) {
    suspend fun run() {
        snackbarHostState.showSnackbar("ra copied", duration = SnackbarDuration.Short)
    }
}
