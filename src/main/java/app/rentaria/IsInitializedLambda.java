package app.rentaria;

import app.compose.lambda2.TwoArgFunction;

import app.coroutine2.Continuation2;

import app2.UnitValue;

import app.ui.scaffold.EvUtils;

import app.coroutine2.intrinsics.CoroutineSingletons2;

import app.coroutine2.internal.SuspendLambda2;

import fennerex.models.InitStatus;
import fennerex.models.PFState;

/**
 * Predicate over the PFState given as the first argument. It yields true only when lifecycleStatus
 * is INITIALIZED.
 */
public final class IsInitializedLambda extends SuspendLambda2 implements TwoArgFunction {
    public Object state;

    public IsInitializedLambda(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // The new instance is always built with arity 2, whatever value of i this one got.
        IsInitializedLambda lambda = new IsInitializedLambda(2, continuation2);
        lambda.state = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        IsInitializedLambda lambda = (IsInitializedLambda) create((PFState) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        // Unlike the Unit-returning lambdas, this returns the Boolean from invokeSuspend to the
        // caller.
        return lambda.invokeSuspend(unitValue);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        PFState pfState = (PFState) this.state;
        CoroutineSingletons2 coroutineSingletons = CoroutineSingletons2.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        return Boolean.valueOf(pfState.lifecycleStatus == InitStatus.INITIALIZED);
    }
}
