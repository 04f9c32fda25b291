/*
 * Pointer-input handler that turns each gesture in a PointerInputScope into work for
 * PressGestureHandler. invoke snapshots the view, press state, coroutine scope, dp flag, delta
 * pair, delta callback and direction state, then runs awaitEachGesture with one
 * PressGestureHandler built from those values, which awaitEachGesture runs once per gesture in
 * turn.
 */
package observation.ui.components;

import android.view.View;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlinx.coroutines.CoroutineScope;

public final class PointerInputHandler implements PointerInputEventHandler
{
    public final View view;
    public final PressState pressState;
    public final CoroutineScope coroutineScope;
    public final boolean useDp;
    public final kotlin.Pair delta;
    public final kotlin.jvm.functions.Function3 onDelta;
    public final MutableState directionState;

    public PointerInputHandler(View view, PressState pressState,
                               CoroutineScope coroutineScope, boolean useDp, kotlin.Pair delta,
                               kotlin.jvm.functions.Function3 onDelta, MutableState directionState)
    {
        this.view = view;
        this.pressState = pressState;
        this.coroutineScope = coroutineScope;
        this.useDp = useDp;
        this.delta = delta;
        this.onDelta = onDelta;
        this.directionState = directionState;
    }

    @Override
    public final Object invoke(PointerInputScope scope, kotlin.coroutines.Continuation $completion) {
        PressState pressState = this.pressState;
        kotlin.Pair delta = this.delta;
        kotlin.jvm.functions.Function3 onDelta = this.onDelta;
        View view = this.view;
        CoroutineScope coroutineScope = this.coroutineScope;
        boolean useDp = this.useDp;
        MutableState directionState = this.directionState;
        // awaitEachGesture keeps looping until the pointer-input coroutine is cancelled, so this
        // call normally stays suspended for as long as the pointer input is active.
        Object result = ForEachGestureKt.awaitEachGesture(scope, new PressGestureHandler(view,
            pressState, coroutineScope, useDp, delta, onDelta, directionState, null), $completion);
        // Passes COROUTINE_SUSPENDED up so the caller suspends too; any other completion reports
        // Unit.
        return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
    }
}
