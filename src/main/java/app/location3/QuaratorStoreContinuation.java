/*
 * Continuation frame for QuaratorStore.setup. It saves the resume value, marks the label, and
 * calls setup again with itself so that method resumes from where it suspended.
 */
package app.location3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QuaratorStoreContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final QuaratorStore store;

    public QuaratorStoreContinuation(QuaratorStore quaratorStore, ContinuationImpl continuation) {
        super(continuation);
        this.store = quaratorStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumption for the suspend state machine
        this.label |= Integer.MIN_VALUE;
        return this.store.setup(this);
    }
}
