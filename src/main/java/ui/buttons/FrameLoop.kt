/*
 * While enabled, writes the seconds elapsed since the first awaited frame into progress on every
 * frame.
 */
package ui.buttons

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.withFrameNanos

suspend fun frameLoop(enabled: Boolean, progress: MutableFloatState) {
    if (!enabled) return
    val startTime = withFrameNanos { it }
    // The loop never exits on its own and ends only when the coroutine is cancelled.
    while (true) {
        withFrameNanos { now ->
            progress.floatValue = (now - startTime) / 1e9f
        }
    }
}
