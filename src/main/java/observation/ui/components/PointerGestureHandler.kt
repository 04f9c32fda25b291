/*
 * Detects one kind of pointer gesture, chosen by phase, and passes detection to a callback object
 * built from the three untyped constructor values. Those values mean different things per phase.
 * Phase 0 takes a block list, a callback and an index state for horizontal drags. Phase 1 takes a
 * Context, a long-press callback and a tap callback. Any other phase takes a MutableState, a
 * transform and a CoroutineScope for per-gesture handling. Each branch casts the values to those
 * types, so passing the wrong kind for a phase throws ClassCastException when the handler starts.
 */
package observation.ui.components

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import ui.offline.OfflineScreenLambda
import app.quarator.util.ActionHandler
import app.observation.ui2.ZoomGestureHandler
import swipe.LambdaInfo

// Pointer input handler shared by several gesture kinds; phase picks the gesture to detect.
class PointerGestureHandler(
    val pages: Any?,
    val currentPage: Function<*>?,
    val dragOffset: Any?,
    val phase: Int
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Each branch suspends in its detector for as long as the pointerInput coroutine runs.
        when (phase) {
            0 -> {
                val selectedIndex = dragOffset as MutableIntState?
                val blocks = pages as List<*>?
                val callback = currentPage as (() -> Unit)?
                detectHorizontalDragGestures(
                    onHorizontalDrag = LambdaInfo(blocks, callback, selectedIndex, 10)
                )
            }
            1 -> {
                val context = pages as Context?
                val callback = currentPage as (() -> Unit)?
                val longPressAction = OfflineScreenLambda(7, context, callback)
                val tapCallback = dragOffset as (() -> Unit)?
                detectTapGestures(
                    onLongPress = longPressAction,
                    onTap = ActionHandler(tapCallback, 19)
                )
            }
            else -> {
                val gestureState = pages as MutableState<*>?
                val transform = currentPage as ((Any?) -> Any?)?
                val scope = dragOffset as CoroutineScope?
                awaitEachGesture(
                    block = ZoomGestureHandler(gestureState, transform, scope, null)
                )
            }
        }
    }
}
