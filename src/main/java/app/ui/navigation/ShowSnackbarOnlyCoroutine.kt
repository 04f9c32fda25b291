/*
 * Shows the short save-failure snackbar without an action and suspends until it closes. Unlike
 * showSnackbarCoroutine it leaves isSaving untouched, so the caller must manage that flag.
 */
package app.ui.navigation

import android.content.Context
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import app.R

suspend fun showSnackbarOnlyCoroutine(
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    val message = context.getString(R.string.save_failure)
    snackbarHostState.showSnackbar(
        message = message,
        actionLabel = null,
        duration = SnackbarDuration.Short
    )
}
