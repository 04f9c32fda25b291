/*
 * Installs vertical drag detection that keeps a running drag total in a shared float ref. The end,
 * cancel and drag callbacks also receive the coroutine scope and the animatable.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class VerticalDragHandler(
    private val enabled: Boolean,
    private val reverse: Boolean,
    private val threshold: Float,
    private val onDrag: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val tiltZAnim: Animatable<Float, AnimationVector1D>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Detection is installed only when enabled is false; otherwise the handler returns without
        // reading input.
        if (!enabled) {
            val cumulativeDragY = Ref.FloatRef()
            // onDragStart zeroes the shared total, so each gesture starts counting from 0.
            detectVerticalDragGestures(onDragStart = { cumulativeDragY.element = 0f }, onDragEnd = TimePickerDragAction(reverse, cumulativeDragY, threshold, onDrag, scope, tiltZAnim), onDragCancel = ActionThunk(17, scope, tiltZAnim), onVerticalDrag = ComposeSectionLambda(cumulativeDragY, reverse, scope, tiltZAnim, 0))
        }
    }
}
