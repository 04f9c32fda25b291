/*
 * Coroutine body that sets a captured MutableState to true when it runs. It never suspends, so the
 * one step completes at once and returns Unit. Running it again leaves the state true.
 */
package app.filters;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SetStateTrueEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public SetStateTrueEffect(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetStateTrueEffect(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy tied to the given continuation and runs it; the CoroutineScope
        // argument is cast but otherwise unused.
        return ((SetStateTrueEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure carried by the resume value, if there is one, before the state is
        // touched.
        ResultKt.throwOnFailure(obj);
        this.state.setValue(true);
        return Unit.INSTANCE;
    }
}
