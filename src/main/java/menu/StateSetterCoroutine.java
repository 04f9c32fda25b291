package menu;

import androidx.compose.runtime.MutableState;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.SuspendLambda2;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that sets state to true once. It finishes without suspending.
 */
public final class StateSetterCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final MutableState state;

    public StateSetterCoroutine(MutableState state, Continuation2 completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation2 create(Object p1, Continuation2 completion) {
        return new StateSetterCoroutine(state, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // create builds a fresh copy for each call, so every launch starts at its first step.
        return ((StateSetterCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in result before state is changed.
        EvUtils.throwIfFailure(result);
        Boolean value = true;
        // Writing a MutableState makes the composables that read it recompose.
        state.setValue(value);
        return UnitValue.INSTANCE;
    }
}
