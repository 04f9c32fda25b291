/*
 * Logs the login screen, waits 300 ms, then requests focus on the given requester.
 */
package account.ui

import androidx.compose.ui.focus.FocusRequester
import app.helpers.AppHelpers
import kotlinx.coroutines.delay

private suspend fun LoginFocusEffect(focusRequester: FocusRequester) {
  AppHelpers.logScreen("screen_login")
  delay(300)
  focusRequester.requestFocus()
}
