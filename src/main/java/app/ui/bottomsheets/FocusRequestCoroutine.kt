package app.ui.bottomsheets

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Waits briefly before moving focus so the sheet is laid out first
internal suspend fun FocusRequestCoroutine(
    focusRequester: androidx.compose.ui.focus.FocusRequester
) {
    // The delay is in milliseconds; cancelling the scope during the wait skips requestFocus.
    delay(LayoutSpacing.AnimationDuration.toLong())
    focusRequester.requestFocus()
}
