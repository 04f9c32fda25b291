/*
 * Holds the state of a suspended settleAfterApply call on EnvisionUpdateController: an offset, a
 * DeviceId, the component, a name and an exception. Each resume stores the delivered result, sets
 * bit 31 of resumeLabel and calls settleAfterApply again with this object.
 */
package app.firmwareupdate;

import app.firmwareupdate.device.DeviceId;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ComponentErrorContinuation extends ContinuationImpl {

    public long offset;

    public DeviceId sink;

    public EnvisionUpdateComponent component;

    public String name;

    public Exception error;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public ComponentErrorContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.settleAfterApply(null, null, null, 0L, null, this);
    }
}
