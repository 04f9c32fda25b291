/*
 * Resume state for TelescopeConnection.retryRebind. On resume it stores the outcome, sets the sign
 * bit of flags and calls the static retryRebind again with the owner, null arguments, false and
 * this continuation.
 */
package app.telescope;

import device.TelescopeDevice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResetContinuation extends ContinuationImpl {

    public String name;
    public String host;
    public TelescopeDevice state;
    public int flags;
    public int count;
    public int retries;
    public int index;
    public boolean flag;

    public Object result;
    public final TelescopeConnection owner;

    public ResetContinuation(TelescopeConnection telescopeConnection, ContinuationImpl continuation) {
        super(continuation);
        owner = telescopeConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // flags serves as the state label here; its sign bit marks a resume.
        this.flags |= Integer.MIN_VALUE;
        return TelescopeConnection.retryRebind(owner, null, null, null, false, this);
    }
}
