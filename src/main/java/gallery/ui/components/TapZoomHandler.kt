/*
 * Handles only double taps on the zoomable image: each one resets scale to 1 and offset to zero,
 * then reports false through onTap; single taps and long presses are ignored.
 */
package gallery.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class TapZoomHandler(
    val onTap: (Boolean) -> Unit,
    val scale: MutableFloatState,
    val offset: MutableState<Offset>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // No onTap or onLongPress is passed, so only the double-tap callback does anything.
        detectTapGestures(
            onDoubleTap = {
                scale.floatValue = 1.0f
                offset.value = Offset.Zero
                onTap(false)
            }
        )
    }
}
