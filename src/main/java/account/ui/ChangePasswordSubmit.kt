package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.buttons.LoadState

/**
 * The change-password submit of UniAuthChangePasswordScreen (button and keyboard Done): clears the
 * old error and shows loading at once, then runs changePasswordAction in [scope].
 */
fun changePasswordSubmit(
    scope: CoroutineScope,
    error: MutableState<String?>,
    status: MutableState<LoadState>,
    accountRepository: AccountRepository,
    oldPassword: MutableState<String>,
    newPassword: MutableState<String>,
) {
    error.value = null
    status.value = LoadState.Loading
    @Suppress("UNCHECKED_CAST")
    scope.launch {
        changePasswordAction(accountRepository, oldPassword as MutableState<String?>, newPassword as MutableState<String?>, status, error)
    }
}
