/*
 * Waits 300 milliseconds, then asks the FocusRequester to move focus to its node.
 */
package app.settings3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class FocusRequestJob(
    private val focusRequester: FocusRequester
) {
    suspend fun run() {
        delay(300L)
        focusRequester.requestFocus()
    }
}
