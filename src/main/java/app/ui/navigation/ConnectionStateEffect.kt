package app.ui.navigation

import androidx.compose.runtime.MutableState
import app.objectinfo.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts only on Disconnected. Each call made while disconnected launches another clear job; other
 * states leave the sheet and snackbar flags untouched.
 */
fun connectionStateEffect(
    scope: CoroutineScope,
    connectionState: ConnectionState,
    isSheetVisible: MutableState<Boolean>,
    isSnackbarVisible: MutableState<Boolean>
) {
    // Listen to connection state changes
    if (connectionState == ConnectionState.Disconnected) {
        // Clear the UI state on the main thread once the telescope is disconnected
        scope.launch(Dispatchers.Main) {
            ClearStateJob(isSheetVisible, isSnackbarVisible)
        }
    }
}
