/*
 * Saves a suspended markTransferSuccess call: the BinocularState persists in L$0, and
 * invokeSuspend calls markTransferSuccess again with this continuation.
 */
package app.envision.control;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for [EnvisionControlStore.markTransferSuccess].
 */
public final class YContinuation extends ContinuationImpl {
    public BinocularState L$0;
    public Object result;
    public int label;
    public final EnvisionControlStore store;

    public YContinuation(EnvisionControlStore store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks this as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.store.markTransferSuccess(null, null, null, this);
    }
}
