package observation.ui.components

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

/**
 * Advances the index after [intervalMs] milliseconds. Calls [onCycleEnd] and wraps to 0 when it reaches the end.
 */
suspend fun CycleIndexCoroutine(
    items: List<*>,
    onCycleEnd: (() -> Unit)?,
    intervalMs: Long,
    index: MutableIntState
) {
    // With zero or one item there is nothing to cycle, so this returns at once, with no delay and
    // no onCycleEnd.
    if (items.size <= 1) return
    delay(intervalMs)
    // For example, with 3 items and index 2, onCycleEnd runs and the index wraps to 0.
    if (index.intValue < items.size - 1) {
        index.intValue++
    } else {
        onCycleEnd?.invoke()
        index.intValue = 0
    }
}
