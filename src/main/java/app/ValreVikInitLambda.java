package app;

import com.fentavel.valrevik.ValreVikApplication;

import app2.UnitValue;

import coroutine2.Continuation2;

import coroutineimpl.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.TwoArgFunction;

import app.ui.scaffold.EvUtils;

import suspension.SuspendState;

public final class ValreVikInitLambda extends SuspendLambda2 implements TwoArgFunction {
    public final ValreVikApplication application;

    public ValreVikInitLambda(ValreVikApplication valreVikApplication, Continuation2 continuation2) {
        super(2, continuation2);
        this.application = valreVikApplication;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ValreVikInitLambda(this.application, continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ValreVikInitLambda lambda = (ValreVikInitLambda) create((CoroutineScope) coroutineScope, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        ValreVikApplication valreVikApplication = this.application;
        // Holding activityLock makes SDK setup and completing initDeferred one step for others
        // locking on it.
        synchronized (valreVikApplication.activityLock) {
            ValreVikApplication.initSdk(valreVikApplication);
            // Reached only if initSdk returns normally. If initSdk throws, initDeferred stays
            // incomplete and waiters keep waiting.
            ValreVikApplication.initDeferred.complete(UnitValue.INSTANCE);
        }
        return UnitValue.INSTANCE;
    }
}
