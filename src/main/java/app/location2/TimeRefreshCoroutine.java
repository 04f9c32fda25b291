/*
 * Asks the shared NetworkTimeSync to refresh, passing false, and completes with Unit; it never
 * suspends, so the refresh runs wholly on the launching dispatcher.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class TimeRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Tracker captured at construction and copied into each instance that create makes.
     */
    public final NetworkTimeSync tracker;

    public TimeRefreshCoroutine(NetworkTimeSync networkTimeSync, Continuation continuation2) {
        super(2, continuation2);
        this.tracker = networkTimeSync;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new TimeRefreshCoroutine(this.tracker, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Makes a new instance for the continuation and runs its body with Unit.
        return ((TimeRefreshCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure delivered as the resume value is rethrown here, so refresh is skipped.
        ResultKt.throwOnFailure(object);
        LocationProviderBase companion = NetworkTimeSync.STATE;
        this.tracker.refresh(false);
        return Unit.INSTANCE;
    }
}
