package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Sets the state to true after a 1.5 second delay. */
class DelayedShowSetter(
    val state: MutableState<Boolean>
) {
    /**
     * If the coroutine is cancelled during the delay, the state stays unchanged.
     */
    suspend fun execute() {
        delay(1500L)
        state.value = true
    }
}
