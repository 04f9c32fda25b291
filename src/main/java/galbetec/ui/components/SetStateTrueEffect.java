package galbetec.ui.components;

import androidx.compose.runtime.MutableState;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import suspension.SuspendMarker;
import coroutine.SuspendLambda2;

/**
 * A coroutine body that sets the state to true without ever suspending.
 */
public final class SetStateTrueEffect extends SuspendLambda2 implements TwoArgFunction {
    public final MutableState state;

    public SetStateTrueEffect(MutableState state, Continuation2 continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        return new SetStateTrueEffect(this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetStateTrueEffect setStateTrueEffect = (SetStateTrueEffect) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        // The body finishes synchronously, so invoke already returns Unit when this line is done.
        setStateTrueEffect.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        // Rethrows a failed result before the state is touched.
        EvUtils.throwIfFailure(result);
        Boolean bool = Boolean.TRUE;
        // Writing true again on a later run leaves the state unchanged.
        this.state.setValue(bool);
        return UnitValue.INSTANCE;
    }
}
