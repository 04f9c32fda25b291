package app.ui.compose2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Keeps receiving pointer events in the final pass without acting on them.
internal suspend fun AwaitPointerEventScope.awaitFinalPointerEvents() {
    // This never returns, so it ends only when the enclosing pointer input coroutine is cancelled.
    while (true) {
        awaitPointerEvent(PointerEventPass.Final)
    }
}
