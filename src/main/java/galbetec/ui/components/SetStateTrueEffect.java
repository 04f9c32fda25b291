/*
 * Coroutine body that sets a Compose MutableState to true once it runs. create makes a fresh
 * instance bound to the same state for each launch. invoke builds such an instance and runs
 * invokeSuspend directly. The body never suspends, so it finishes in one step, returns Unit, and
 * readers of the state then see true.
 */
package galbetec.ui.components;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class SetStateTrueEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * State shared with the composition that launched this effect. It is the only thing this class
     * writes.
     */
    public final MutableState state;

    public SetStateTrueEffect(MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored. Only the captured state carries over into the new
        // instance.
        return new SetStateTrueEffect(this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetStateTrueEffect setStateTrueEffect = (SetStateTrueEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        setStateTrueEffect.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure, before the state is touched.
        ResultKt.throwOnFailure(result);
        Boolean bool = Boolean.TRUE;
        // Writes true on every run, so a second launch leaves the state unchanged.
        this.state.setValue(bool);
        return Unit.INSTANCE;
    }
}
