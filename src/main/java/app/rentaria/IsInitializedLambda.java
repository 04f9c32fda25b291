/*
 * Suspend predicate that tells whether a PFState's lifecycleStatus is InitStatus.INITIALIZED. The
 * body never suspends, so one call returns the Boolean directly.
 */
package app.rentaria;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import fennerex.models.InitStatus;
import fennerex.models.PFState;
import kotlin.ResultKt;

public final class IsInitializedLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    public IsInitializedLambda(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The 2 is the arity passed to SuspendLambda. Each call gets a fresh instance with its own
        // state, so separate uses never share the field.
        IsInitializedLambda lambda = new IsInitializedLambda(2, continuation2);
        lambda.state = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a PFState, or the cast throws ClassCastException.
        IsInitializedLambda lambda = (IsInitializedLambda) create((PFState) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        return lambda.invokeSuspend(unitValue);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        PFState pfState = (PFState) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown here, before state is read. Example: a state
        // whose status is INITIALIZED yields true, and any other status yields false.
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(pfState.lifecycleStatus == InitStatus.INITIALIZED);
    }
}
