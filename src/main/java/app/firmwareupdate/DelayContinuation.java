/*
 * Resumes a suspended fetchWithTimeout call on ReleaseConfigStore. It holds no state beyond the
 * delivered result and the label, and it re-enters fetchWithTimeout with itself after setting bit
 * 31 of resumeLabel.
 */
package app.firmwareupdate;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayContinuation extends ContinuationImpl {

    public Object result;

    public int resumeLabel;

    public final ReleaseConfigStore scheduler;

    public DelayContinuation(ReleaseConfigStore scheduler, ContinuationImpl continuation) {
        super(continuation);
        this.scheduler = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.scheduler.fetchWithTimeout(0L, this);
    }
}
