/*
 * Holds the locals of a suspended UniStartupManager.runJob between resumptions. On resume,
 * invokeSuspend saves the result, sets the sign bit of labelBits and calls runJob again with this
 * object as its continuation.
 */
package app.startup;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.result.SessionSpec;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.Deferred;

/**
 * Continuation state for UniStartupManager.runJob.
 */
public final class DownloadContinuation extends ContinuationImpl {
    public SessionSpec session;
    public Long startTime;
    public Long deadline;
    public AtomicBoolean cancelled;
    public Deferred pendingJob;
    public long elapsed;
    public Object result;
    public int labelBits;
    public final UniStartupManager owner;

    public DownloadContinuation(UniStartupManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit tells runJob this is a resumption, so it reuses this state object instead
        // of starting fresh.
        this.labelBits |= Integer.MIN_VALUE;
        return UniStartupManager.runJob(owner, null, this);
    }
}
