/*
 * Continuation frame for LocationStore.fetchLocationOnce. delayMs, elapsedMs and location keep
 * that method's state across suspensions, and resuming re-enters the method with this frame.
 */
package app.location3;

import app.data.geo.UniLocation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationPollContinuation extends ContinuationImpl {
    public long delayMs;
    public long elapsedMs;
    public UniLocation location;
    public Object result;
    public int label;
    public final LocationStore store;

    public LocationPollContinuation(LocationStore locationStore, ContinuationImpl continuation) {
        super(continuation);
        this.store = locationStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumption for the suspend state machine
        this.label |= Integer.MIN_VALUE;
        // Re-enters with 0L as the first argument; the saved label tells the method where to
        // continue.
        return this.store.fetchLocationOnce(0L, this);
    }
}
