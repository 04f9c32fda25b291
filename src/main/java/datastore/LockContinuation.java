/*
 * Continuation state for AnalyticsLogger.lock. On resume, it stores the result and ORs
 * Integer.MIN_VALUE into label, for example turning 1 into -2147483647, then re-enters lock with
 * itself.
 */
package datastore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class LockContinuation extends ContinuationImpl {
    public Object savedValue;
    public Mutex mutex;
    public Object result;
    public int label;
    public final AnalyticsLogger logger;

    public LockContinuation(AnalyticsLogger analyticsLogger, ContinuationImpl completion) {
        super(completion);
        this.logger = analyticsLogger;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.logger.lock(this);
    }
}
