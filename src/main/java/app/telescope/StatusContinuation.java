/*
 * Resume state for TelescopeConnection.waitForSocket. On resume it stores the result, marks label
 * with its sign bit and calls waitForSocket again with the owner and this continuation.
 */
package app.telescope;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatusContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final TelescopeConnection owner;

    public StatusContinuation(TelescopeConnection telescopeConnection, ContinuationImpl continuation) {
        super(continuation);
        owner = telescopeConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return TelescopeConnection.waitForSocket(owner, this);
    }
}
