/*
 * Tracks one pinch gesture from the first down until every pointer lifts or a change arrives
 * already consumed. Scale changes accumulate until they move the pointers past the touch slop.
 * From then on, each frame's zoom factor is sent to onZoomChange, the flag is set, and a reset is
 * scheduled one second later.
 */
package app.observation.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

suspend fun AwaitPointerEventScope.ZoomGestureHandler(
    state: MutableState<Boolean>,
    onZoomChange: Function1<Any?, Any?>,
    scope: CoroutineScope
) {
    val touchSlop = viewConfiguration.touchSlop

    var zoom = 1.0f
    var zoomPassed = false

    // Passing false accepts a down even if another handler already consumed it.
    awaitFirstDown(false)
    while (true) {
        val event = awaitPointerEvent()
        val anyConsumed = event.changes.any { it.isConsumed }
        if (!anyConsumed) {
            val calculateZoom = event.calculateZoom()
            if (!zoomPassed) {
                zoom *= calculateZoom
                // For example, an accumulated zoom of 1.1 with a centroid size of 200 px gives 0.1
                // × 200 = 20 px, which passes a slop of 8 px.
                val calculateCentroidSize = event.calculateCentroidSize(false)
                // Zooming starts once the accumulated scale moves the pointers past the touch slop
                if (abs(1 - zoom) * calculateCentroidSize > touchSlop) {
                    zoomPassed = true
                }
            }
            if (zoomPassed) {
                if (calculateZoom != 1.0f) {
                    state.value = true
                    onZoomChange.invoke(calculateZoom)
                    // Every zoom frame launches its own reset, so an earlier reset can clear the
                    // flag while zooming is still going on.
                    scope.launch { ResetFlagAfterDelay(state) }
                }

                event.changes.forEach {
                    if (it.positionChanged()) {
                        it.consume()
                    }
                }
            }
        }
        if (anyConsumed || !event.changes.any { it.pressed }) {
            return
        }
    }
}
