/*
 * Stamps the shared NetworkTimeSync with the device's wall clock as a coroutine body:
 * invokeSuspend passes System.currentTimeMillis() and false to setNetworkTime, then finishes with
 * Unit without ever suspending.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ClockUpdateOnceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The time tracker captured at construction; create copies it into each fresh instance, so
     * every launch updates the same object.
     */
    public final NetworkTimeSync tracker;

    public ClockUpdateOnceCoroutine(NetworkTimeSync networkTimeSync, Continuation continuation2) {
        super(2, continuation2);
        this.tracker = networkTimeSync;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new ClockUpdateOnceCoroutine(this.tracker, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Builds a new instance bound to the given continuation and runs its body at once with
        // Unit as input.
        return ((ClockUpdateOnceCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure carried in the resume value before the clock is read.
        ResultKt.throwOnFailure(object);
        LocationProviderBase companion = NetworkTimeSync.STATE;
        this.tracker.setNetworkTime(System.currentTimeMillis(), false);
        return Unit.INSTANCE;
    }
}
