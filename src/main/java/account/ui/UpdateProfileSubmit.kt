/*
 * Reads the current email once and passes it to sendResetEmail, wrapping the error, sending and
 * resent states in StateSetterLambda instances numbered 26, 27 and 28.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import app.home.StateSetterLambda

private suspend fun UpdateProfileSubmit(
  authViewModel: AccountRepository,
  emailState: MutableState<String>,
  errorState: MutableState<String?>,
  sendingState: MutableState<Boolean>,
  resentState: MutableState<Boolean>
) {
  val email = emailState.value
  sendResetEmail(authViewModel, email, StateSetterLambda(26, errorState), StateSetterLambda(27, sendingState), StateSetterLambda(28, resentState))
}
