/*
 * Consumes every change of every pointer event in an endless loop, so it stops only when its
 * coroutine is cancelled.
 */
package app.poimap

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

class ConsumePointerChanges {
    suspend fun AwaitPointerEventScope.consumePointerChanges() {
        while (true) {
            val event = awaitPointerEvent()
            event.changes.forEach { it.consume() }
        }
    }
}
