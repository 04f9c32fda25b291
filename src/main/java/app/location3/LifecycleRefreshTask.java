package app.location3;

import app2.UnitValue;
import coroutine.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.ui.scaffold.EvUtils;
import suspension.SuspendLambda2;

/**
 * Two-argument suspend lambda that calls updateSyncState on the TimeSyncStore once. It ignores its
 * scope argument and never suspends.
 */
public final class LifecycleRefreshTask extends SuspendLambda2 implements TwoArgFunction {
    public final TimeSyncStore store;

    public LifecycleRefreshTask(TimeSyncStore timeSyncStore, Continuation2 continuation) {
        super(2, continuation);
        this.store = timeSyncStore;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Only the store is carried to the new instance.
        return new LifecycleRefreshTask(this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LifecycleRefreshTask) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        this.store.updateSyncState();
        return UnitValue.INSTANCE;
    }
}
