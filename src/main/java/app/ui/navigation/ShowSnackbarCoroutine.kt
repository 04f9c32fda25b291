/*
 * Clears the saving flag and then shows the save-failure text as a short snackbar with no action.
 * postValue queues the cleared flag first, and then showSnackbar suspends until the snackbar is
 * dismissed or times out.
 */
package app.ui.navigation

import android.content.Context
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import app.R
import app.observation.PhotoViewModel

suspend fun showSnackbarCoroutine(
    viewModel: PhotoViewModel,
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    viewModel.isSaving.postValue(false)
    val message = context.getString(R.string.save_failure)
    snackbarHostState.showSnackbar(
        message = message,
        actionLabel = null,
        duration = SnackbarDuration.Short
    )
}
