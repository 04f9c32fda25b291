package app.notifications;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for ConnectionManager.runConnect between suspensions. Resuming re-enters the instance
 * runConnect with this object.
 */
public final class HostContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConnectionManager this$0;

    public HostContinuation(ConnectionManager connectionManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = connectionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of the suspended state machine
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runConnect(this);
    }
}
