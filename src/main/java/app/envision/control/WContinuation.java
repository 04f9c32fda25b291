/*
 * Resumes a suspended goTo call by storing the result, flagging label and calling goTo again with
 * this object. No other values are saved.
 */
package app.envision.control;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for [EnvisionControlStore.goTo].
 */
public final class WContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final EnvisionControlStore store;

    public WContinuation(EnvisionControlStore store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the call as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.store.goTo(null, null, this);
    }
}
