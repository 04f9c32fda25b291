package app.status;

import com.fentavel.unicore.core.ObsaLin;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.discovery.StateListener;
import app.result.ResultChecks;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that passes one captured state change, from $from to $to, to the listener.
 */
public final class StateUpdateAction extends SuspendLambda2 implements TwoArgFunction {
    public final ObsaLin $from;
    public final ObsaLin $to;
    public final StateListener this$0;

    public StateUpdateAction(StateListener stateListener, ObsaLin from, ObsaLin to, Continuation2 continuation2) {
        super(2, continuation2);
        this.this$0 = stateListener;
        this.$from = from;
        this.$to = to;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation2) {
        // The scope value is not kept because the body never uses it.
        return new StateUpdateAction(this.this$0, this.$from, this.$to, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Whatever the body returns is discarded. The caller always gets Unit.
        StateUpdateAction stateUpdateAction = (StateUpdateAction) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        stateUpdateAction.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwIfFailure(result);
        // Called with the states as they were captured, not as they are when the coroutine runs.
        this.this$0.onStateChanged(this.$from, this.$to);
        return UnitValue.INSTANCE;
    }
}
