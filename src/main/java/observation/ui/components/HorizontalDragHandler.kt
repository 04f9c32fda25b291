/*
 * Installs horizontal drag detection for an offset-driven, stepped component. When enabled, it
 * builds start, move and end callbacks from the shared state it holds and hands them to Compose's
 * horizontal drag detector. The offset animatable and the progress and value states are shared
 * across all three callbacks, so the detector's order (start, then move deltas, then end) is what
 * ties their updates together. As a PointerInputEventHandler, it is meant to be passed to a
 * pointer-input modifier, which runs invoke in a coroutine for the pointer scope.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.compose.lambda.MultiLambda
import kotlinx.coroutines.CoroutineScope

internal class HorizontalDragHandler(
    private val enabled: Boolean,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val dragTotal: MutableFloatState,
    private val maxOffsetState: State<Float>,
    private val scope: CoroutineScope,
    private val slopThreshold: Float,
    private val steps: Int,
    private val fraction: Double,
    private val progressState: MutableDoubleState,
    private val valueState: State<Float>,
    private val lastValueState: State<Float>,
    private val haptics: HapticFeedback
) : PointerInputEventHandler {

    /**
     * Suspends for as long as the detector keeps waiting for gestures. When disabled, it returns
     * at once, so no drags are detected.
     */
    override suspend fun PointerInputScope.invoke() {
        if (enabled) {
            // The start callback receives the animatable, the drag total and the max offset state,
            // together with the literal 14.
            val onDragStart = MultiLambda(
                offsetAnimatable,
                dragTotal,
                maxOffsetState,
                14
            )
            // Only the end callback gets both the drag total and the max offset, along with the
            // last-value state that the move callback does not see.
            val onDragEnd = SnapToPageAction(
                offsetAnimatable = offsetAnimatable,
                scope = scope,
                slopThreshold = slopThreshold,
                steps = steps,
                dragTotal = dragTotal,
                fraction = fraction,
                progressState = progressState,
                valueState = valueState,
                lastValueState = lastValueState,
                maxOffsetState = maxOffsetState
            )
            // The move callback is the one that gets the haptics, and it shares progressState and
            // valueState with the end callback.
            val onHorizontalDrag = DragPageHandler(
                offsetAnimatable = offsetAnimatable,
                scope = scope,
                haptics = haptics,
                steps = steps,
                slopThreshold = slopThreshold,
                fraction = fraction,
                progressState = progressState,
                valueState = valueState
            )
            // The detector fires onHorizontalDrag only after touch slop is exceeded. A cancelled
            // drag goes to its default no-op cancel callback, so onDragEnd does not run for
            // cancelled drags.
            detectHorizontalDragGestures(
                onDragStart = onDragStart,
                onDragEnd = onDragEnd,
                onHorizontalDrag = onHorizontalDrag
            )
        }
    }
}
