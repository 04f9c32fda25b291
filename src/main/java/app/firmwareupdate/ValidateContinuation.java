/*
 * Holds a DeviceSession and a version string for a suspended verifyFsGeneration call on
 * EnvisionUpdateController. Each resume saves the delivered result, sets bit 31 of resumeLabel and
 * calls verifyFsGeneration again with this object.
 */
package app.firmwareupdate;

import app.envision.session.DeviceSession;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ValidateContinuation extends ContinuationImpl {

    public DeviceSession session;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public String version;

    public ValidateContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.verifyFsGeneration(null, this);
    }
}
