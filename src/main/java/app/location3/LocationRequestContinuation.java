/*
 * Continuation frame for LocationStore.refreshLocation2. It keeps the resume value and the state
 * label, and on resumption calls refreshLocation2 again with itself so the method continues from
 * the saved label.
 */
package app.location3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationRequestContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LocationStore store;

    public LocationRequestContinuation(LocationStore locationStore, ContinuationImpl continuation) {
        super(continuation);
        this.store = locationStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumption for the suspend state machine
        this.label |= Integer.MIN_VALUE;
        return this.store.refreshLocation2(this);
    }
}
