/*
 * Passes the current email and password to signIn together with onSuccess and AccountStateSetter
 * wrappers around the error and loading states.
 */
package account.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.auth.AccountRepository

internal suspend fun LoginSubmit(
  authViewModel: AccountRepository,
  context: Context,
  onSuccess: () -> Unit,
  emailState: MutableState<String>,
  passwordState: MutableState<String>,
  errorState: MutableState<String?>,
  loadingState: MutableState<Boolean>
) {
  // Each value is read once here, so edits made after this point do not reach signIn.
  val email = emailState.value
  val password = passwordState.value
  signIn(authViewModel, context, email, password, onSuccess, AccountStateSetter(2, errorState), AccountStateSetter(3, loadingState))
}
