/*
 * Runs the application's SDK setup as a coroutine body. Inside a lock on the application's
 * activityLock, it calls initSdk and then completes the shared initDeferred with Unit, so anything
 * waiting on that deferred resumes only after setup has returned. create gives each run its own
 * instance carrying the same application, and invoke runs the body straight away.
 */
package app;

import com.fentavel.valrevik.ValreVikApplication;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;


import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class ValreVikInitLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ValreVikApplication application;

    public ValreVikInitLambda(ValreVikApplication valreVikApplication, Continuation continuation2) {
        super(2, continuation2);
        this.application = valreVikApplication;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ValreVikInitLambda(this.application, continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ValreVikInitLambda lambda = (ValreVikInitLambda) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ValreVikApplication valreVikApplication = this.application;
        // Holding activityLock across both steps keeps any other block synchronized on the same
        // lock from running between setup and completion. If initSdk throws, complete is skipped
        // and the lock is still released.
        synchronized (valreVikApplication.activityLock) {
            ValreVikApplication.initSdk(valreVikApplication);
            ValreVikApplication.initDeferred.complete(Unit.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
