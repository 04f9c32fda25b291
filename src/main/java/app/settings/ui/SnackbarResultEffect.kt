/*
 * Turns a notification result into a string resource from the application context and shows it as
 * a short snackbar. The caller stays suspended until the snackbar is dismissed or times out.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import app.valrevik.NotificationState
import mivelor.appContext

public suspend fun SnackbarResultEffect(
    hostState: SnackbarHostState,
    result: NotificationState
) {
    // This when has no else branch, so as an expression it must cover every NotificationState
    // value.
    val message = when (result) {
        NotificationState.SUCCESS ->
            ValreVikApplication.instance.appContext()
                .getString(R.string.permission_prompt_ok_button)
        NotificationState.FAILURE ->
            ValreVikApplication.instance.appContext()
                .getString(R.string.permission_prompt_cancel_button)
    }
    // Suspends, and later calls wait in the host's queue until this one is gone.
    hostState.showSnackbar(
        message = message,
        duration = SnackbarDuration.Short
    )
}
