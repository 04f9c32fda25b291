/*
 * Holds the resume state for ObjectStore.computeFreshTimeLapses: the last result and a step label.
 * On resume it stores both and calls that method again with itself.
 */
package app.objectstore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation for computeFreshTimeLapses()
public final class ComputeFreshTimeLapsesContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ObjectStore owner;

    public ComputeFreshTimeLapsesContinuation(ObjectStore owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the top bit of label and keeps its other bits.
        this.label |= 0x80000000;
        return owner.computeFreshTimeLapses(this);
    }
}
