/*
 * Changes the account email from two text states and reports progress through statusState, which
 * ends at Success or shows Error for 1.5 s before returning to Idle.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import kotlinx.coroutines.delay
import ui.buttons.LoadState

suspend fun changeEmailAction(
    accountService: AccountRepository,
    email: MutableState<String?>,
    input: MutableState<String?>,
    statusState: MutableState<LoadState>,
    errorMessage: MutableState<String?>,
) {
    try {
        // A null state value fails the cast and is handled by the catch below like any other
        // error.
        val value = email.value as String
        val value_ = input.value as String
        val trimmed = value_.trim()
        accountService.changeEmail(value, trimmed).getOrThrow()
        statusState.value = LoadState.Success
    } catch (e: Exception) {
        errorMessage.value = e.message
        statusState.value = LoadState.Error
        delay(1500L)
        statusState.value = LoadState.Idle
    }
}
