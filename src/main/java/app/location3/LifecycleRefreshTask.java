/*
 * Suspend block, launched with a coroutine scope as its first argument, that asks the shared
 * TimeSyncStore to update its sync state once and then finishes with Unit without ever suspending.
 */
package app.location3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class LifecycleRefreshTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TimeSyncStore store;

    public LifecycleRefreshTask(TimeSyncStore timeSyncStore, Continuation continuation) {
        super(2, continuation);
        this.store = timeSyncStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LifecycleRefreshTask(this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create copies only the store into a fresh instance; the scope argument is dropped.
        return ((LifecycleRefreshTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure result; invoke passes Unit, so from there the
        // update always runs.
        ResultKt.throwOnFailure(obj);
        this.store.updateSyncState();
        return Unit.INSTANCE;
    }
}
