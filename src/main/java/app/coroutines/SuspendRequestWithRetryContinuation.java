/*
 * Holds the paused state of BinocularClient.requestWithRetry, including the last exception,
 * firmware request, attempt count, index and two longs, so a retry loop survives suspension;
 * invokeSuspend re-enters requestWithRetry with this object.
 */
package app.coroutines;

import device.protocol.FirmwareVersion;

public final class SuspendRequestWithRetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public Exception error;

    public long timestamp;

    public FirmwareVersion request;

    public int attempt;

    public long deadline;

    public int index;
    public final BinocularClient owner;

    public SuspendRequestWithRetryContinuation(BinocularClient owner, kotlin.coroutines.jvm.internal.ContinuationImpl co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption so requestWithRetry continues from label.
        this.label |= Integer.MIN_VALUE;
        return owner.requestWithRetry(0L, 0, 0L, this);
    }
}
