/*
 * Shows a short "dec copied" snackbar; run suspends until it is dismissed or times out.
 */
package app.catalog.ui2

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

class ShowDecCopiedSnackbar(val snackbarHostState: SnackbarHostState) {
    suspend fun run() {
        snackbarHostState.showSnackbar("dec copied", duration = SnackbarDuration.Short)
    }
}
