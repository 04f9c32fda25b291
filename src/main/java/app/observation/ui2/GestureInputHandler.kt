/*
 * Installs one of three pointer gesture detectors, chosen by kind, and routes detected gestures to
 * handler objects built from callback and state. Kinds 0 and 1 detect taps, and kind 0 also covers
 * long press and press. Any other kind detects vertical drags. The type of state must match the
 * kind, since each branch casts it.
 */
package app.observation.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.quarator.util.ActionHandler
import app.bindings.LambdaFunction1
import app.settings.ui.PressGestureHandler
import app.gallery.DeferredAction
import app.compose.lambda.ComposeLambda

// kind selects which gesture detector is installed
class GestureInputHandler(
    val callback: () -> Unit,
    val state: Any,
    val kind: Int
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        when (kind) {
            0 -> {
                detectTapGestures(
                    onDoubleTap = ActionHandler(callback, 21),
                    onLongPress = LambdaFunction1(7),
                    onPress = PressGestureHandler(3, 2),
                    onTap = ActionHandler(state as () -> Unit, 22)
                )
            }
            1 -> {
                detectTapGestures(
                    onDoubleTap = ActionHandler(callback, 23),
                    onTap = ActionHandler(state as () -> Unit, 24)
                )
            }
            else -> {
                // Here state must be a MutableFloatState, or the cast throws; the same instance
                // goes to both drag handlers, so they share one value.
                val handler = state as MutableFloatState
                detectVerticalDragGestures(
                    onDragEnd = DeferredAction(12, callback, handler),
                    onVerticalDrag = ComposeLambda(handler, 13)
                )
            }
        }
    }
}
