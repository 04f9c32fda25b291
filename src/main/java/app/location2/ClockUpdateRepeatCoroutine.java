/*
 * Writes the current wall-clock time into the shared NetworkTimeSync each time it is launched:
 * setNetworkTime receives System.currentTimeMillis() and false, and the body returns Unit without
 * suspending.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ClockUpdateRepeatCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Tracker passed in by the creator; create hands it to every new instance, so repeated
     * launches all target one tracker.
     */
    public final NetworkTimeSync tracker;

    public ClockUpdateRepeatCoroutine(NetworkTimeSync networkTimeSync, Continuation continuation2) {
        super(2, continuation2);
        this.tracker = networkTimeSync;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new ClockUpdateRepeatCoroutine(this.tracker, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Each call makes a fresh instance for the supplied continuation and runs it immediately
        // with Unit.
        return ((ClockUpdateRepeatCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so setNetworkTime is skipped on failure.
        ResultKt.throwOnFailure(object);
        LocationProviderBase companion = NetworkTimeSync.STATE;
        this.tracker.setNetworkTime(System.currentTimeMillis(), false);
        return Unit.INSTANCE;
    }
}
