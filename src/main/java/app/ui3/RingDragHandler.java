/*
 * Pointer input handler for a ring control. It runs Compose's detectDragGestures with callbacks
 * built from the captured states, the radius range, the root view and a shared drag state. The
 * variant field picks one of two families of callbacks, which differ only in the selector numbers
 * given to the helper classes. The dragState is handed to the end, cancel and drag callbacks, so
 * all three work on one shared state during a gesture.
 */
package app.ui3;

import android.view.View;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.observation.ui.FrameRateManager;
import app.science.ui.GraphicsLambda;
import kotlin.Unit;

public final class RingDragHandler implements PointerInputEventHandler {
    /**
     * Only 0 gives the first callback family; every other value, negative ones included, gives the
     * second.
     */
    public final int variant;
    public final State angleState;
    /**
     * Mutable state shared by the end, cancel and drag callbacks; angleState is also passed to the
     * start and end helpers.
     */
    public final MutableState dragState;
    public final State radiusState;
    /**
     * Radius limits passed unchanged to DragHandler together with radiusState.
     */
    public final float minRadius;
    public final float maxRadius;
    public final State startState;
    public final State endState;
    public final State stepState;
    public final View rootView;
    public final State valueState;
    public final State enabledState;
    public final State visibleState;

    public RingDragHandler(State angleState, MutableState dragState, State radiusState, float minRadius, float maxRadius, State startState, State endState, State stepState, View rootView, State valueState, State enabledState, State visibleState, int variant) {
        this.variant = variant;
        this.angleState = angleState;
        this.dragState = dragState;
        this.radiusState = radiusState;
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.startState = startState;
        this.endState = endState;
        this.stepState = stepState;
        this.rootView = rootView;
        this.valueState = valueState;
        this.enabledState = enabledState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation2) {
        Object objDetectDragGestures;
        switch (this.variant) {
            case 0:
                // detectDragGestures takes, in order, onDragStart, onDragEnd, onDragCancel and
                // onDrag, so GraphicsLambda receives the start, the two FrameRateManager instances
                // receive end and cancel, and DragHandler receives each drag movement.
                objDetectDragGestures = DragGestureDetectorKt.detectDragGestures(pointerInputScope, new GraphicsLambda(this.angleState, 13), new FrameRateManager(1, this.dragState, this.angleState), new FrameRateManager(2, this.dragState, this.angleState), new DragHandler(this.radiusState, this.minRadius, this.maxRadius, this.startState, this.endState, this.stepState, this.rootView, this.valueState, this.enabledState, this.visibleState, this.dragState, 0), continuation2);
                break;
            default:
                // Same wiring as variant 0; only the numbers given to GraphicsLambda,
                // FrameRateManager and DragHandler differ.
                objDetectDragGestures = DragGestureDetectorKt.detectDragGestures(pointerInputScope, new GraphicsLambda(this.angleState, 14), new FrameRateManager(3, this.dragState, this.angleState), new FrameRateManager(4, this.dragState, this.angleState), new DragHandler(this.radiusState, this.minRadius, this.maxRadius, this.startState, this.endState, this.stepState, this.rootView, this.valueState, this.enabledState, this.visibleState, this.dragState, 1), continuation2);
                break;
        }
        // The suspension marker must be passed back unchanged so the caller resumes later; any
        // other result becomes Unit.
        if (objDetectDragGestures == CoroutineSingletons.COROUTINE_SUSPENDED) {
            // Returning the marker tells the coroutine machinery that the gesture loop is still
            // running; the real completion arrives later through the continuation.
            return objDetectDragGestures;
        }
        return Unit.INSTANCE;
    }
}
