/*
 * Sends a password reset email to the given address, showing sentState for three seconds on
 * success or storing the error message on failure.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import kotlinx.coroutines.delay

private suspend fun SendPasswordResetEmail(
  authViewModel: AccountRepository,
  email: String,
  sendingState: MutableState<Boolean>,
  sentState: MutableState<Boolean>,
  errorState: MutableState<String?>
) {
  sendingState.value = true
  try {
    authViewModel.sendPasswordResetEmail(email)
    sentState.value = true
    delay(3000)
    sentState.value = false
  } catch (e: Exception) {
    errorState.value = e.message
  }
  // Reached on both paths; on success this happens only after the 3000 ms delay ends.
  sendingState.value = false
}
