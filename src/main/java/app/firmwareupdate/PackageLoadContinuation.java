/*
 * Resumes a suspended buildReport call on EnvisionUpdateController and saves no state besides
 * result and resumeLabel. It records the delivered result, sets bit 31 of the label and calls
 * buildReport again with itself.
 */
package app.firmwareupdate;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PackageLoadContinuation extends ContinuationImpl {

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public PackageLoadContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.buildReport(null, this);
    }
}
