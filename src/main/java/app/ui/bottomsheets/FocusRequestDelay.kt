package app.ui.bottomsheets

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Waits for the configured animation duration, then requests focus
 * through the given requester.
 */
suspend fun focusRequestDelay(focusRequester: FocusRequester) {
    // Cancellation during the delay skips the focus request entirely.
    delay(CardDimens.AnimationDuration)
    focusRequester.requestFocus()
}
