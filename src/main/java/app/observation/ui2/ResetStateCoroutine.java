package app.observation.ui2;

import androidx.compose.runtime.MutableState;

import app.coroutine2.Continuation2;
import app.coroutine2.CoroutineSingletons;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

/**
 * Coroutine body that sets the captured state to false once when started. It does not suspend, so
 * the write happens inside invoke.
 */
public final class ResetStateCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final MutableState state;

    public ResetStateCoroutine(MutableState mutableState, Continuation2 continuation2) {
        super(2, continuation2);
        this.state = mutableState;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ResetStateCoroutine(this.state, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        ResetStateCoroutine coroutine = (ResetStateCoroutine) create(coroutineScope, continuation2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // The write has no condition. It happens on every start, whatever the state held before.
        this.state.setValue(Boolean.FALSE);
        return UnitValue.INSTANCE;
    }
}
