/*
 * Logs a resend event and asks the repository to resend the confirmation email, showing
 * resentState for three seconds on success or storing the error message on failure.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import app.helpers.AppHelpers
import kotlinx.coroutines.delay

private suspend fun ResendConfirmEmail(
  authViewModel: AccountRepository,
  sendingState: MutableState<Boolean>,
  resentState: MutableState<Boolean>,
  errorState: MutableState<String?>
) {
  AppHelpers.logEvent("user_confirmemail_resend", null)
  sendingState.value = true
  try {
    authViewModel.resendConfirmationEmail()
    resentState.value = true
    delay(3000)
    resentState.value = false
  } catch (e: Exception) {
    errorState.value = e.message
  }
  // sendingState stays true through the 3000 ms delay, so it clears only after resentState has
  // gone back to false.
  sendingState.value = false
}
