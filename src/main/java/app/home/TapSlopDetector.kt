package app.home

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Initial pointer listener that calls onCancel when the downward vertical drag exceeds touchSlop.
 * Tracking stops when the pointer is released or the upward drag exceeds touchSlop.
 * Runs at the Initial pass so it sees events before child components.
 */
suspend fun AwaitPointerEventScope.TapSlopDetector(onCancel: () -> Unit) {
    // Tracking starts even if the down was already consumed.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    var accumulatedDrag = 0f
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        // Only the first pointer is followed. Lifting it, or its absence from an event, ends
        // tracking.
        val change = event.changes.firstOrNull { it.id == down.id }
        if (change == null || !change.pressed) break
        val dy = change.position.y - change.previousPosition.y
        // Screen y grows downward. With moves of +5, +4, +3 and a slop of 8, the sum 12 triggers
        // onCancel.
        accumulatedDrag += dy
        if (accumulatedDrag > viewConfiguration.touchSlop) {
            onCancel()
            break
        }
        // An upward drag past slop stops tracking without cancelling.
        if (accumulatedDrag < -viewConfiguration.touchSlop) {
            break
        }
    }
}
