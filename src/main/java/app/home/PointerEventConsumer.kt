package app.home

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Consumes every pointer change seen in the initial pass, without ever returning.
 */
suspend fun AwaitPointerEventScope.consumePointerEvents() {
    while (true) {
        // The Initial pass reaches this handler before any child, so children only ever receive
        // already-consumed changes.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        event.changes.forEach { it.consume() }
    }
}
