/*
 * Changes the password from the current and new password states, setting statusState to Success,
 * or to Error with the exception message for 1.5 s before Idle.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import kotlinx.coroutines.delay
import ui.buttons.LoadState

suspend fun changePasswordAction(
    accountService: AccountRepository,
    currentPassword: MutableState<String?>,
    newPassword: MutableState<String?>,
    statusState: MutableState<LoadState>,
    errorMessage: MutableState<String?>,
) {
    try {
        val value = currentPassword.value as String
        val value_ = newPassword.value as String
        accountService.changePassword(value, value_)
        // Success is set once changePassword returns without throwing.
        statusState.value = LoadState.Success
    } catch (e: Exception) {
        errorMessage.value = e.message
        statusState.value = LoadState.Error
        delay(1500L)
        statusState.value = LoadState.Idle
    }
}
