/*
 * Coroutine body that sets a captured MutableState to true as soon as it runs. It completes
 * without suspending and returns Unit.
 */
package menu;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class StateSetterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState state;

    public StateSetterCoroutine(MutableState state, Continuation completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation create(Object p1, Continuation completion) {
        // Each launch gets a new instance that wraps the same state object.
        return new StateSetterCoroutine(state, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The CoroutineScope argument is used only to build the instance, and the body starts with
        // Unit.
        return ((StateSetterCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed start result is rethrown before the state is touched.
        ResultKt.throwOnFailure(result);
        Boolean value = true;
        // Writing true again when the state is already true still performs the write.
        state.setValue(value);
        return Unit.INSTANCE;
    }
}
