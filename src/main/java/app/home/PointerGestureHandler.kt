/*
 * Installs one of two pointer input handlers, chosen by kind. The untyped callback is cast to a
 * no-argument function for tap tracking or a one-argument function for transforms.
 */
package app.home

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.bluetooth.gatt.ArgCallbackAdapter

class PointerGestureHandler(val callback: Function<*>, val kind: Int) : PointerInputEventHandler {

    // kind 0 tracks each gesture, any other kind forwards transform gestures
    override suspend fun PointerInputScope.invoke() {
        // The kind is fixed per instance, so the value given at construction decides the handler
        // for this handler's whole life.
        when (kind) {
            0 -> awaitEachGesture(TapSlopDetector(callback as () -> Unit, null))
            else -> detectTransformGestures(onGesture = ArgCallbackAdapter(callback as (Any?) -> Unit, 5))
        }
    }
}
