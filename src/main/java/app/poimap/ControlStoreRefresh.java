package app.poimap;

import app2.UnitValue;

import coroutine2.Continuation2;

import coroutineimpl.SuspendLambda2;

import envision.EnvisionControlStore;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.TwoArgFunction;

import app.ui.scaffold.EvUtils;

import suspension.SuspendState;

/**
 * Coroutine body that asks the store to recompute its empty POI state; the scope argument is
 * ignored.
 */
public final class ControlStoreRefresh extends SuspendLambda2 implements TwoArgFunction {
    public final EnvisionControlStore store;

    public ControlStoreRefresh(EnvisionControlStore envisionControlStore, Continuation2 continuation2) {
        super(2, continuation2);
        this.store = envisionControlStore;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ControlStoreRefresh(this.store, continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ControlStoreRefresh lambda = (ControlStoreRefresh) create((CoroutineScope) coroutineScope, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // A failure in the resume value throws here, before the refresh runs.
        EvUtils.throwIfFailure(obj);
        this.store.refreshPoiEmptyState();
        return UnitValue.INSTANCE;
    }
}
