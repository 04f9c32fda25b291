/*
 * Keeps a timeout, start and elapsed values and a Function0 action for a suspended
 * waitUntilCondition call on EnvisionUpdateController. Each resume saves the result, sets bit 31
 * of resumeLabel and calls waitUntilCondition again with this object.
 */
package app.firmwareupdate;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class LockContinuation extends ContinuationImpl {

    public long timeout;

    public long start;

    public long elapsed;

    public Function0 action;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public LockContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.waitUntilCondition(0L, 0L, null, this);
    }
}
