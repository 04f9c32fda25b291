/*
 * Installs a tap detector that sends double taps to a ViewLambda and single taps to an
 * ObservationTapAction. Both are built with the same consumeTap flag, ObservationStore and startX,
 * startY and tapCount float states, so they read and write shared state. Only the single-tap
 * action gets the selected state; the double-tap one gets the constant 3.
 */
package app.observation.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.ObservationTapAction
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.catalog.ui.ViewLambda
import app.observation3.ObservationStore

/**
 * Tap gesture handler: double taps and single taps are detected and
 * handed to their observation actions.
 */
class TapGestureHandler(
    private val consumeTap: Boolean,
    private val callbacks: ObservationStore,
    private val startX: MutableFloatState,
    private val startY: MutableFloatState,
    private val tapCount: MutableFloatState,
    private val selected: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Because onDoubleTap is set, detectTapGestures waits to see if a second tap follows
        // before calling onTap, so single taps arrive with a short delay.
        detectTapGestures(
            onDoubleTap = ViewLambda(consumeTap, callbacks, startX, startY, tapCount, 3),
            onTap = ObservationTapAction(consumeTap, callbacks, startX, startY, tapCount, selected),
        )
    }
}
