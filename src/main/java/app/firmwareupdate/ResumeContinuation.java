/*
 * Keeps one DeviceId for a suspended reconnectAfterReboot call on EnvisionUpdateController. On
 * resume it saves the delivered result, sets bit 31 of resumeLabel and calls reconnectAfterReboot
 * again with this object.
 */
package app.firmwareupdate;

import app.firmwareupdate.device.DeviceId;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {

    public DeviceId channel;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public ResumeContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.reconnectAfterReboot(null, 0L, 0L, this);
    }
}
