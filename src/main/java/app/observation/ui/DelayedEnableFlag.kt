package app.observation.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Delayed enable flag for the tour gate. Waits 600 ms, then sets the
 * flag to true.
 */
class DelayedEnableFlag(
    private val visible: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // If the coroutine is cancelled during this wait, the flag stays unchanged.
        delay(600)
        // Reads navBarHeight; the value itself is unused.
        navBarHeight
        visible.value = true
    }
}
