/*
 * Logs the login screen, waits 300 ms and requests focus, with no catch around the request.
 */
package account.ui

import androidx.compose.ui.focus.FocusRequester
import app.helpers.AppHelpers
import kotlinx.coroutines.delay

suspend fun loginScreenFocusEffect(focusRequester: FocusRequester) {
    AppHelpers.logScreen("screen_main_login")
    delay(300)
    focusRequester.requestFocus()
}
