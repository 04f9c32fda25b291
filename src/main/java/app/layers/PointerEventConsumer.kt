/*
 * Provides a pointer-input helper that never returns normally and keeps looping until the
 * enclosing gesture coroutine is cancelled.
 */
package app.layers

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

// Consumes every pointer change in the initial pass so nothing beneath receives it.
suspend fun AwaitPointerEventScope.consumePointerEvents(): Nothing {
    while (true) {
        // The Initial pass travels from ancestors to descendants before the Main pass, so children
        // see these changes already consumed.
        val event: PointerEvent = awaitPointerEvent(PointerEventPass.Initial)
        val changes: List<PointerInputChange> = event.changes
        var index = 0
        val size: Int = changes.size
        // Every change in the event is consumed, including changes that were consumed earlier.
        while (index < size) {
            changes[index].consume()
            index++
        }
    }
}
