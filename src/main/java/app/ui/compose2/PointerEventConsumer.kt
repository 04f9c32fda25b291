package app.ui.compose2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Consumes every pointer change in the Initial pass, so nothing handled later
 * sees an unconsumed event.
 */
internal val pointerEventConsumer: suspend AwaitPointerEventScope.() -> Unit = {
    while (true) {
        // The loop never exits by itself; it ends only when its coroutine is cancelled.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        for (change in event.changes) {
            change.consume()
        }
    }
}
