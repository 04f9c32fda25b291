package observation.ui.components;

import android.view.View;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlinx.coroutines.CoroutineScope;

/**
 * Pointer handler that runs PressGestureHandler for every gesture, using the captured view, press
 * state, scope and callbacks.
 */
public final class PointerInputHandler implements PointerInputEventHandler
{
    public final View view;
    public final PressState pressState;
    public final CoroutineScope coroutineScope;
    public final boolean useDp;
    public final fa.l delta;
    public final ta.n onDelta;
    public final MutableState directionState;

    public PointerInputHandler(View view, PressState pressState,
                               CoroutineScope coroutineScope, boolean useDp, fa.l delta,
                               ta.n onDelta, MutableState directionState)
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
    public final Object invoke(PointerInputScope scope, ja.d_2 $completion) {
        PressState pressState = this.pressState;
        fa.l delta = this.delta;
        ta.n onDelta = this.onDelta;
        View view = this.view;
        CoroutineScope coroutineScope = this.coroutineScope;
        boolean useDp = this.useDp;
        MutableState directionState = this.directionState;
        // Each gesture gets a fresh PressGestureHandler built from the same captured state.
        Object result = ForEachGestureKt.awaitEachGesture(scope, new PressGestureHandler(view,
            pressState, coroutineScope, useDp, delta, onDelta, directionState, null), $completion);
        // The suspension marker must go back unchanged so the caller suspends. Any other result
        // means the gesture loop finished.
        return result == ka.a_2.COROUTINE_SUSPENDED ? result : app2.G_2.a;
    }
}
