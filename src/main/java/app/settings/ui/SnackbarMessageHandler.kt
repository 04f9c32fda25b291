/*
 * Shows each message as a snackbar by launching a coroutine in the given scope, since showSnackbar
 * suspends until the snackbar is dismissed.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SnackbarMessageHandler(
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : (String) -> Unit {

    override fun invoke(message: String) {
        scope.launch {
            snackbarHostState.showSnackbar(
                message = message
            )
        }
    }
}
