/*
 * After 300 ms, hides the hint and sets the holder's state to null.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.catalog3.SkyObject
import app.debug.UiStateHolder
import kotlinx.coroutines.delay

/**
 * Clears hint after a delay
 */
suspend fun ClearHintAfterDelay(
    ignoreSearchHolder: UiStateHolder,
    showHint: MutableState<Boolean>
) {
    // Delay is cancellable, so cancelling the caller skips both resets.
    delay(300L)
    showHint.value = false
    ignoreSearchHolder.mutableState.value = null
}
