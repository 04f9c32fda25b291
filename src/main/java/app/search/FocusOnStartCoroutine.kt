/*
 * Logs the search screen and plays haptic feedback, then sets the focus flag and requests focus
 * 100 ms later.
 */
package app.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.helpers.AppHelpers
import kotlinx.coroutines.delay

internal suspend fun focusOnStartCoroutine(
    haptics: HapticFeedback,
    focusRequester: FocusRequester,
    isSearchFocusRequested: MutableState<Boolean>
) {
    AppHelpers.logScreen("screen_search")
    haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    isSearchFocusRequested.value = true
    // If the coroutine is cancelled during this pause, requestFocus is never called.
    delay(100)
    focusRequester.requestFocus()
}
