/*
 * Shows a confirmation dialog with Cancel and Quit buttons in a row. Dismissing the dialog and
 * pressing Cancel both call onCancel. Quit launches a coroutine in the caller's scope that ends
 * the tour session and then calls onDismissArticle.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.tour2.GuidedTourSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Confirmation dialog shown when the user closes a tour. Cancel keeps the tour open; Quit ends
 * the session and dismisses the article card.
 */
@Composable
fun UniTourCloseConfirmation(
    onCancel: () -> Unit,
    onDismissArticle: () -> Unit,
    scope: kotlinx.coroutines.CoroutineScope,
) {
    // Koin resolves the session through its view-model lookup, so this dialog works with the view
    // model held by the current owner.
    val tourSession: GuidedTourSession = koinViewModel()
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text(AppStrings.app.tour2.closeTitle) },
        confirmButton = {
            Row {
                TextButton(onClick = onCancel) {
                    Text(AppStrings.app.common.cancel)
                }
                TextButton(onClick = {
                    scope.launch {
                        // onDismissArticle runs only after end returns, so if end throws, the
                        // article card stays open.
                        tourSession.end()
                        onDismissArticle()
                    }
                }) { Text(AppStrings.app.tour2.quitAction) }
            }
        },
        containerColor = AppColors.secondaryBackground,
    )
}
