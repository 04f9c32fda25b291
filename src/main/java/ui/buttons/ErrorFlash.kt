package ui.buttons

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Hides the indicator; on error it is shown again after a two second pause.
suspend fun errorFlash(state: ButtonReason, visible: MutableState<Boolean>) {
    if (state == ButtonReason.Error) {
        visible.value = false
        // If the caller is cancelled during this pause, the indicator stays hidden.
        delay(2000L)
        visible.value = true
    } else {
        visible.value = false
    }
}
