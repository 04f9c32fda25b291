/*
 * Reads the current email and password and calls signIn with them, following the same path as
 * LoginSubmit but wrapping the error and loading states with AccountStateSetter numbers 4 and 5.
 */
package account.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.auth.AccountRepository

private suspend fun SignupSubmit(
  authViewModel: AccountRepository,
  context: Context,
  onSuccess: () -> Unit,
  emailState: MutableState<String>,
  passwordState: MutableState<String>,
  errorState: MutableState<String?>,
  loadingState: MutableState<Boolean>
) {
  val email = emailState.value
  val password = passwordState.value
  signIn(authViewModel, context, email, password, onSuccess, AccountStateSetter(4, errorState), AccountStateSetter(5, loadingState))
}
