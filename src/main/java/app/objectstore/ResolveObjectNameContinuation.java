/*
 * Holds the resume state for ObjectStore.resolveObjectName: the last result and a step label. On
 * each resume it calls that method again with itself as the continuation.
 */
package app.objectstore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation for resolveObjectName()
public final class ResolveObjectNameContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ObjectStore owner;

    public ResolveObjectNameContinuation(ObjectStore owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the top bit of label and keeps its other bits.
        this.label |= 0x80000000;
        return owner.resolveObjectName(this);
    }
}
