/*
 * Consumes every pointer change forever, so the awaiting coroutine ends only when cancelled.
 */
package app.onboarding5

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.consumePointerEvents() {
    while (true) {
        awaitPointerEvent().changes.forEach { it.consume() }
    }
}
