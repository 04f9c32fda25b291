/*
 * Reads the email and password, binds statusState, messageState and resultState into three
 * callbacks, and hands them to createAccountWithEmail.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import app.home.StateSetterLambda
import ui.buttons.LoadState

suspend fun submitFormAction(
    accountService: AccountRepository,
    emailState: MutableState<String?>,
    passwordState: MutableState<String?>,
    statusState: MutableState<LoadState>,
    messageState: MutableState<String?>,
    resultState: MutableState<LoadState>,
) {
    // Null values make these casts throw before the account call, and the exception reaches the
    // caller.
    val value = emailState.value as String
    val value_ = passwordState.value as String
    val t0 = AppSession(3, statusState)
    val t1 = StateSetterLambda(24, messageState)
    val t2 = StateSetterLambda(25, resultState)
    UniAuthEmailScreens.createAccountWithEmail(accountService, value, value_, t0, t1, t2)
}
