/*
 * Coroutine lambda that wraps an Outcome in an Answer without suspending. invoke makes a fresh
 * copy through create holding the Outcome, then runs invokeSuspend on it at once.
 */
package app.envision.session;

import kotlin.ResultKt;

public final class StateWrapper extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object outcome;

    public StateWrapper(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The copy always gets arity 2, whatever arity built this instance.
        StateWrapper state = new StateWrapper(2, continuation);
        state.outcome = value;
        return state;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A first argument that is not an Outcome throws ClassCastException here.
        return ((StateWrapper)create((Outcome)value, (kotlin.coroutines.Continuation)continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Outcome at = (Outcome)this.outcome;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value carries a failure, before any Answer is built.
        ResultKt.throwOnFailure(value);
        return new Answer(at);
    }
}
