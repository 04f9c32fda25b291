/*
 * Saves a suspended runMockTransfer call: the BinocularState, two ints and two longs persist in
 * fields across suspensions, and invokeSuspend re-enters runMockTransfer.
 */
package app.envision.control;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for [EnvisionControlStore.runMockTransfer].
 */
public final class KContinuation extends ContinuationImpl {
    public BinocularState L$0;
    public int I$0;
    public int I$1;
    public long J$0;
    public long J$1;
    public Object result;
    public int label;
    public final EnvisionControlStore store;

    public KContinuation(EnvisionControlStore store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the call as a resume.
        this.label |= Integer.MIN_VALUE;
        return store.runMockTransfer(null, null, this);
    }
}
