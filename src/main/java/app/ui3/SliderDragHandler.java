/*
 * Pointer input handler for a slider. It runs Compose's detectDragGestures with a start callback,
 * two StateValueSupplier callbacks for end and cancel, and a RangeDragListener for each movement,
 * all built from the captured states, track width, value, root view and angle limits. The variant
 * field selects one of two callback families, which differ only in the selector numbers passed to
 * the helpers.
 */
package app.ui3;

import android.view.View;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import app.compose.callbacks.StateValueSupplier;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.science.ui.GraphicsLambda;
import kotlin.Unit;

public final class SliderDragHandler implements PointerInputEventHandler {
    /**
     * Only 0 gives the first callback family; every other value gives the second.
     */
    public final int variant;
    /**
     * State given to the start, end and cancel callbacks; RangeDragListener receives valueState
     * instead.
     */
    public final State value$delegate;
    public final State valueState;
    /**
     * A plain float despite its name, captured once and passed to RangeDragListener on every
     * gesture run.
     */
    public final float trackWidthPx$delegate;
    public final float value;
    public final State stepState;
    public final State enabledState;
    public final State visibleState;
    public final View rootView;
    /**
     * Angle limits kept as State, so RangeDragListener can read their current values during a
     * drag.
     */
    public final State minAngle;
    public final State maxAngle;

    public SliderDragHandler(State value$delegate, State valueState, float trackWidthPx$delegate, float value, State stepState, State enabledState, State visibleState, View rootView, State minAngle, State maxAngle, int variant) {
        this.variant = variant;
        this.value$delegate = value$delegate;
        this.valueState = valueState;
        this.trackWidthPx$delegate = trackWidthPx$delegate;
        this.value = value;
        this.stepState = stepState;
        this.enabledState = enabledState;
        this.visibleState = visibleState;
        this.rootView = rootView;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation2) {
        Object objDetectDragGestures;
        switch (this.variant) {
            case 0:
                // Arguments follow detectDragGestures' order of onDragStart, onDragEnd,
                // onDragCancel and onDrag, so RangeDragListener handles each movement.
                objDetectDragGestures = DragGestureDetectorKt.detectDragGestures(pointerInputScope, new GraphicsLambda(this.value$delegate, 15), new StateValueSupplier(this.value$delegate, 11), new StateValueSupplier(this.value$delegate, 12), new RangeDragListener(this.valueState, this.trackWidthPx$delegate, this.value, this.stepState, this.enabledState, this.visibleState, this.rootView, this.minAngle, this.maxAngle, 0), continuation2);
                // Any result that is not the suspension marker becomes Unit, so the caller
                // only ever sees one of those two.
                if (objDetectDragGestures != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    objDetectDragGestures = Unit.INSTANCE;
                }
                break;
            default:
                // Same wiring as variant 0; only the numbers given to GraphicsLambda,
                // StateValueSupplier and RangeDragListener differ.
                objDetectDragGestures = DragGestureDetectorKt.detectDragGestures(pointerInputScope, new GraphicsLambda(this.value$delegate, 16), new StateValueSupplier(this.value$delegate, 13), new StateValueSupplier(this.value$delegate, 14), new RangeDragListener(this.valueState, this.trackWidthPx$delegate, this.value, this.stepState, this.enabledState, this.visibleState, this.rootView, this.minAngle, this.maxAngle, 1), continuation2);
                if (objDetectDragGestures != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    objDetectDragGestures = Unit.INSTANCE;
                }
                break;
        }
        return objDetectDragGestures;
    }
}
