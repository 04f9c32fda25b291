package app.filters;

import androidx.compose.runtime.MutableState;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sets the captured state to true once when launched.
 */
public final class SetStateTrueEffect extends SuspendLambda2 implements TwoArgFunction {
    public final MutableState state;

    public SetStateTrueEffect(MutableState mutableState, Continuation2 continuation) {
        super(2, continuation);
        this.state = mutableState;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new SetStateTrueEffect(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is created per call, holding the same state object.
        return ((SetStateTrueEffect) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ka.a_2 suspended = ka.a_2.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // Completes without suspending. Only the value changes, and readers of the state update on
        // their next recomposition.
        this.state.setValue(true);
        return UnitValue.INSTANCE;
    }
}
