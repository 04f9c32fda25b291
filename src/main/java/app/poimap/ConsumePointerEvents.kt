/*
 * Loops forever, marking each change in each incoming pointer event as consumed; only cancelling
 * its coroutine ends it.
 */
package app.poimap

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

class ConsumePointerEvents {
    suspend fun AwaitPointerEventScope.consumePointerEvents() {
        while (true) {
            val event = awaitPointerEvent()
            event.changes.forEach { it.consume() }
        }
    }
}
