/*
 * Reads the current email and calls sendResetEmail like UpdateProfileSubmit, but only the error
 * state uses StateSetterLambda, numbered 29, while sending and resent use AccountStateSetter 0 and
 * 1.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import app.home.StateSetterLambda

private suspend fun UpdateProfileSubmitAlt(
  authViewModel: AccountRepository,
  emailState: MutableState<String>,
  errorState: MutableState<String?>,
  sendingState: MutableState<Boolean>,
  resentState: MutableState<Boolean>
) {
  val email = emailState.value
  sendResetEmail(authViewModel, email, StateSetterLambda(29, errorState), AccountStateSetter(0, sendingState), AccountStateSetter(1, resentState))
}
