/*
 * Logs a logout event, then logs out through the repository with loadingState raised, running
 * onLoggedOut on success or storing the error message and writing an error log on failure.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.helpers.AppHelpers

internal suspend fun LogoutAction(
  authViewModel: AccountRepository,
  onLoggedOut: () -> Unit,
  loadingState: MutableState<Boolean>,
  errorState: MutableState<String?>
) {
  AppHelpers.logEvent("user_logout", null)
  loadingState.value = true
  try {
    authViewModel.logout()
    // Reached only if logout returns normally; an exception thrown by onLoggedOut is also caught
    // below.
    onLoggedOut()
  } catch (e: Exception) {
    errorState.value = e.message
    AppLogger.instance.logErrorMessage("Logout failed: $e", LogCategory.General)
  }
  // Runs after both paths, so loading is cleared whether logout succeeded or threw.
  loadingState.value = false
}
