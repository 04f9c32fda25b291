/*
 * Installs a transform detector whose pan, zoom and rotation updates go to a JoystickDragFunction.
 * It is built from startScale, the ObservationStore and the scale, rotation and pan float states,
 * so each gesture can change those shared states through it.
 */
package app.observation.ui

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.observation3.ObservationStore

/**
 * Transform gesture handler: while the given state is false, transform
 * gestures are detected and handed to [JoystickDragFunction].
 */
class TransformGestureHandler(
    private val enabledState: MutableState<Boolean>,
    private val startScale: Float,
    private val callbacks: ObservationStore,
    private val scale: MutableFloatState,
    private val rotation: MutableFloatState,
    private val pan: MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // enabledState is read once when this block starts; if it turns true while the detector
        // runs, gestures keep being handled until the block restarts, and if already true, no
        // transform gesture is handled.
        if (!enabledState.value) {
            // panZoomLock false lets rotation be reported together with pan and zoom; onGesture
            // receives centroid, pan, zoom and rotation in that order.
            detectTransformGestures(
                panZoomLock = false,
                onGesture = JoystickDragFunction(startScale, callbacks, scale, rotation, pan) as (Offset, Offset, Float, Float) -> Unit,
            )
        }
    }
}
