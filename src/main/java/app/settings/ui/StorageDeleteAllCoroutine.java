/*
 * Logs a fixed screen name through the AnalyticsTracker fetched from instanceProvider. It passes a
 * literal string to logScreen, where the other screen coroutines pass an AnalyticsScreen value to
 * trackScreen. create builds a capture-free instance with arity 2, and invoke runs its body at
 * once.
 */
package app.settings.ui;

import app.discovery.AnalyticsTracker;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class StorageDeleteAllCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new StorageDeleteAllCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        StorageDeleteAllCoroutine storageDeleteAllCoroutine = (StorageDeleteAllCoroutine) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        storageDeleteAllCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown, so nothing is logged on failure.
        ResultKt.throwOnFailure(result);
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.get()).logScreen("screen_settings_valrevik_storage_deleteall");
        return kotlin.Unit.INSTANCE;
    }

    /**
     * create always passes an arity of 2, which matches invoke's scope and continuation.
     */
    public StorageDeleteAllCoroutine(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }
}
