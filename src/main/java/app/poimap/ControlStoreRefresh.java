/*
 * Coroutine body that asks the control store to refresh its POI empty state once and then finishes
 * with Unit; it never suspends.
 */
package app.poimap;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import envision.EnvisionControlStore;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class ControlStoreRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EnvisionControlStore store;

    public ControlStoreRefresh(EnvisionControlStore envisionControlStore, Continuation continuation2) {
        super(2, continuation2);
        this.store = envisionControlStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Each run gets a fresh instance that shares the same store but is bound to the new
        // continuation, since a SuspendLambda object carries per-run state.
        return new ControlStoreRefresh(this.store, continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ControlStoreRefresh lambda = (ControlStoreRefresh) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        // The body runs at once with Unit as its input, which throwOnFailure lets through; invoke
        // then returns Unit whatever the body produced.
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.store.refreshPoiEmptyState();
        return Unit.INSTANCE;
    }
}
