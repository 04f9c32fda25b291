/*
 * Logs the change-password screen, waits 300 ms, then requests focus, passing any throwable from
 * that request to EvUtils.wrapThrowable.
 */
package account.ui

import androidx.compose.ui.focus.FocusRequester
import app.helpers.AppHelpers
import app.ui.scaffold.EvUtils
import kotlinx.coroutines.delay

suspend fun passwordScreenFocusEffect(focusRequester: FocusRequester) {
    AppHelpers.logScreen("screen_change_password")
    delay(300)
    try {
        focusRequester.requestFocus()
    } catch (e: Throwable) {
        EvUtils.wrapThrowable(e)
    }
}
