/*
 * After 300 ms, hides the status and sets the holder's state to null.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.catalog3.SkyObject
import app.debug.UiStateHolder
import kotlinx.coroutines.delay

/**
 * Clears status after a delay
 */
suspend fun ClearStatusAfterDelay(
    ignoreSearchHolder: UiStateHolder,
    showStatus: MutableState<Boolean>
) {
    // Cancelling during the wait leaves both the flag and the holder untouched.
    delay(300L)
    showStatus.value = false
    ignoreSearchHolder.mutableState.value = null
}
