/*
 * Wraps a choice between two error-snackbar coroutines as a no-argument function value; each call
 * launches one in the given scope without waiting for it.
 */
package app.ui.navigation

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the snackbar coroutine selected by switchIndex.
 */
class LaunchSnackbarAction(
    val scope: CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    val switchIndex: Int,
) : () -> Unit {
    override operator fun invoke() {
        // Only 0 selects ErrorSnackbarCoroutineP; any other index selects ErrorSnackbarCoroutineS.
        when (switchIndex) {
            0 -> scope.launch { ErrorSnackbarCoroutineP(snackbarHostState) }
            else -> scope.launch { ErrorSnackbarCoroutineS(snackbarHostState) }
        }
    }
}
