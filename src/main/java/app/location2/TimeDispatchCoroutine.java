/*
 * Pushes the tracker's current network time to every TimeListener. Under the listener list's lock
 * it reports networkTime unchanged when elapsedBase is zero or negative, and otherwise projects it
 * forward by the real time elapsed since elapsedBase, so listeners get a value that keeps
 * advancing between syncs.
 */
package app.location2;

import android.os.SystemClock;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class TimeDispatchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Tracker supplying listeners, networkTime and elapsedBase; create copies it into each new
     * instance.
     */
    public final NetworkTimeSync tracker;

    public TimeDispatchCoroutine(NetworkTimeSync networkTimeSync, Continuation continuation2) {
        super(2, continuation2);
        this.tracker = networkTimeSync;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new TimeDispatchCoroutine(this.tracker, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((TimeDispatchCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        java.util.List<TimeListener> arrayList = this.tracker.getListeners();
        synchronized (arrayList) {
            Iterator<TimeListener> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                TimeListener timeListener = iterator.next();
                // With no positive base there is nothing to measure elapsed time from, so the
                // stored time is sent as is.
                if (this.tracker.elapsedBase <= 0L) {
                    timeListener.onTime(this.tracker.networkTime);
                    continue;
                }
                // networkTime 1,000,000, elapsedBase 5,000 and elapsedRealtime 8,000 send
                // 1,003,000; the clock is read per listener, so later listeners may get slightly
                // larger values.
                timeListener.onTime(this.tracker.networkTime + SystemClock.elapsedRealtime() - this.tracker.elapsedBase);
            }
            return Unit.INSTANCE;
        }
    }
}
