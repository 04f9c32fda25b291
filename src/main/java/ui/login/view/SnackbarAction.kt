/*
 * Either runs a callback or shows the refusal message as a snackbar.
 */
package ui.login.view

import androidx.compose.material3.SnackbarHostState
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R

private suspend fun SnackbarAction(
    dismissOnly: Boolean,
    callback: () -> Unit,
    snackbarState: SnackbarHostState,
) {
    // When dismissOnly is false, the call suspends until the snackbar, which has no dismiss
    // button, goes away.
    if (dismissOnly) {
        callback()
    } else {
        snackbarState.showSnackbar(
            ValreVikApplication.instance.getString(R.string.cgu_refusal), withDismissAction = false
        )
    }
}
