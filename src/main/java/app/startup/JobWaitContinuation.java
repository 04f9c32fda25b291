/*
 * Keeps the retry count, delay and job of a suspended UniStartupManager.start across resumptions.
 * invokeSuspend stores the result, sets the sign bit of labelBits and re-enters start with this
 * object.
 */
package app.startup;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.Job;

/**
 * Continuation state for UniStartupManager.start.
 */
public final class JobWaitContinuation extends ContinuationImpl {
    public int retryCount;
    public long delayMillis;
    public Job job;
    public Object result;
    public int labelBits;
    public final UniStartupManager owner;

    public JobWaitContinuation(UniStartupManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.start(this);
    }
}
