package app.pip

import android.content.Context
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChanged

/**
 * Detects a two-or-more-finger pinch-zoom gesture.
 *
 * When the accumulated scale exceeds the grow threshold (1.3x) with a small PiP, or falls below
 * the shrink threshold (0.7x) with a large PiP, fires [onToggle] with a haptic tick.
 */
internal class PinchZoomDetector(
    private val sizeMode: ButtonState,
    private val context: Context,
    private val onToggle: () -> Unit,
    private val pinchScale: MutableFloatState,
) {
    suspend fun AwaitPointerEventScope.detectPinch() {
        // This starts even if another handler has already consumed the down event.
        awaitFirstDown(requireUnconsumed = false)
        pinchScale.floatValue = 1f
        var pinching = false

        do {
            val event = awaitPointerEvent()
            // Only pointers that are still pressed count toward a pinch.
            if (event.changes.filter { it.pressed }.size >= 2) {
                val zoom = event.calculateZoom()
                // Zoom is multiplied per event, so it builds up. For example, 1.1 then 1.2 gives
                // 1.32, which passes the 1.3 grow threshold.
                pinchScale.floatValue *= zoom
                // Moved pointers are consumed so handlers that check consumption ignore this
                // pinch.
                event.changes.forEach { if (it.positionChanged()) it.consume() }
                pinching = true
            }
        } while (event.changes.any { it.pressed })

        // The decision waits until every finger lifts, and single-finger gestures never toggle.
        if (pinching) {
            when {
                pinchScale.floatValue > 1.3f && sizeMode == ButtonState.Small -> {
                    vibrateTick(context)
                    onToggle()
                }
                pinchScale.floatValue < 0.7f && sizeMode == ButtonState.Large -> {
                    vibrateTick(context)
                    onToggle()
                }
            }
        }
    }
}
