/*
 * Continuation state for a suspended BleConnector.connect call. On resume, invokeSuspend stores
 * the result, sets the sign bit of label, and re-enters connect with null for its first two
 * arguments and itself as the continuation.
 */
package datastore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final BleConnector connector;

    public CallContinuation(BleConnector bleConnector, ContinuationImpl completion) {
        super(completion);
        this.connector = bleConnector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.connector.connect(null, null, this);
    }
}
