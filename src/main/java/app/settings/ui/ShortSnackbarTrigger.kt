/*
 * Displays the fixed message as a short snackbar on the given host state and suspends the caller
 * until it is dismissed or times out. The scope is not used.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class ShortSnackbarTrigger(
    private val hostState: SnackbarHostState,
    private val message: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        hostState.showSnackbar(
            message = message,
            duration = SnackbarDuration.Short,
        )
    }
}
