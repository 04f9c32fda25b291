/*
 * Acts as a shared pointer-input handler that waits for taps. Each tap is passed to a
 * LambdaFunction1 built with 7.
 */
package app.ui.border

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.bindings.LambdaFunction1

object TapGestureHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A new callback object is made each time the pointer-input block starts.
        val tapHandler = LambdaFunction1(7)
        detectTapGestures(
            onTap = tapHandler
        )
    }
}
