/*
 * Carries a suspended waitForReboot call on EnvisionUpdateController across suspensions, keeping a
 * size, a DeviceId, the component and a digest string. On resume, invokeSuspend records the
 * result, sets the top bit of resumeLabel and re-enters waitForReboot with itself.
 */
package app.firmwareupdate;

import app.firmwareupdate.device.DeviceId;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ComponentSaveContinuation extends ContinuationImpl {

    public long size;

    public DeviceId sink;

    public EnvisionUpdateComponent component;

    public String digest;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public ComponentSaveContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.waitForReboot(null, null, null, 0L, this);
    }
}
