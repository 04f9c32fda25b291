package app.bluetooth.password

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

// Flips the toggle briefly, then sets it back to the current enabled state after 300 ms
suspend fun toggleBluetooth(
    enabledState: State<Boolean>,
    toggleState: androidx.compose.runtime.MutableState<Boolean>
) {
    val v = enabledState.value
    toggleState.value = !v
    delay(300L)
    // Reads enabledState again after the delay, so a change made during the wait is kept.
    toggleState.value = enabledState.value
}
