/*
 * Coroutine body that forwards one state transition, from $from to $to, to
 * StateListener.onStateChanged. create copies the captured values into a fresh instance bound to
 * the given continuation. invoke runs that copy at once and ignores the scope.
 */
package app.status;

import com.fentavel.unicore.core.ObsaLin;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import app.discovery.StateListener;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

public final class StateUpdateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObsaLin $from;
    public final ObsaLin $to;
    public final StateListener this$0;

    public StateUpdateAction(StateListener stateListener, ObsaLin from, ObsaLin to, Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = stateListener;
        this.$from = from;
        this.$to = to;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation2) {
        return new StateUpdateAction(this.this$0, this.$from, this.$to, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        StateUpdateAction stateUpdateAction = (StateUpdateAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        stateUpdateAction.invokeSuspend(unitValue);
        // Unit is returned regardless of the body's result; since the body never suspends, callers
        // always get Unit here.
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before the listener is called, so onStateChanged only
        // runs on a successful start.
        ResultKt.throwOnFailure(result);
        this.this$0.onStateChanged(this.$from, this.$to);
        return Unit.INSTANCE;
    }
}
