/*
 * Carries the session and timeout of a suspended UniStartupManager.executeJob. On resume,
 * invokeSuspend stores the result and marks labelBits with the sign bit. It then re-enters
 * executeJob with null and 0 as the first two arguments and itself as the continuation.
 */
package app.startup;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.result.SessionSpec;

/**
 * Continuation state for UniStartupManager.executeJob.
 */
public final class TimedStepContinuation extends ContinuationImpl {
    public SessionSpec session;
    public long timeoutMillis;
    public Object result;
    public int labelBits;
    public final UniStartupManager owner;

    public TimedStepContinuation(UniStartupManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.executeJob(null, 0L, this);
    }
}
