/*
 * Suspend predicate that reports whether a PFState has finished. It returns true only when the
 * state is loaded and no longer calculating, and it never suspends.
 */
package app.envision.control;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import fennerex.models.PFState;
import kotlin.ResultKt;

/**
 * Suspend predicate over a [PFState]: true once it is loaded and no longer
 * calculating.
 */
public final class IsSettledPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IsSettledPredicate isSettledPredicate = new IsSettledPredicate(2, continuation);
        // create makes a fresh instance for each call, so the tested state belongs to that one
        // invocation.
        isSettledPredicate.L$0 = obj;
        return isSettledPredicate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to PFState, so any other type fails here with a
        // ClassCastException.
        return ((IsSettledPredicate) create((PFState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        PFState state = (PFState) this.L$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine is resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        // For example, isLoaded true with isCalculating true gives false. Only isLoaded true with
        // isCalculating false gives true.
        return state.isLoaded && !state.isCalculating;
    }

    public IsSettledPredicate(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
