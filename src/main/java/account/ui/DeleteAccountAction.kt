/*
 * Deletes the account while loadingState is true, calling onSuccess on success or storing and
 * logging the error message otherwise.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import app.filelog.AppLogger
import app.filelog.LogCategory

suspend fun deleteAccountAction(
    accountService: AccountRepository,
    onSuccess: () -> Unit,
    loadingState: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    loadingState.value = true
    try {
        accountService.deleteAccount().getOrThrow()
        // An exception thrown by onSuccess is also caught and reported as a failed delete.
        onSuccess()
    } catch (e: Exception) {
        errorMessage.value = e.message
        AppLogger.logErrorMessage("Delete account failed: $e", LogCategory.General)
    }
    loadingState.value = false
}
