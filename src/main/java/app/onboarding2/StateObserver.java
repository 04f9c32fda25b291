package app.onboarding2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.OneArgFunction;
import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.intrinsics.CoroutineSingletons;
import app.suspending.SuspendLambda2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

/**
 * This coroutine body reads the state once and hands the value to callback. It never suspends.
 */
public final class StateObserver extends SuspendLambda2 implements TwoArgFunction {

    public final OneArgFunction callback;
    public final State state;

    public StateObserver(State state, Continuation2 d, OneArgFunction callback) {
        super(2, d);
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        OneArgFunction function = this.callback;
        return new StateObserver(state, continuation, function);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is not kept. Each call builds a fresh instance with the same state
        // and callback.
        StateObserver callable = (StateObserver) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        // invokeSuspend has no suspension point, so the callback has already run when invoke
        // returns Unit.
        callable.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // state must hold a MutableState; the two getValue calls unwrap both layers. Any other
        // content throws ClassCastException.
        Object value = ((MutableState) state.getValue()).getValue();
        callback.invoke(value);
        return UnitValue.INSTANCE;
    }

}
