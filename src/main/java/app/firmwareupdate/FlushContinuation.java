/*
 * Saves an offset, a chunk value, a DeviceId, the component and a flush flag for a suspended
 * flushComponent call on EnvisionUpdateController. Each resume records the result, sets
 * resumeLabel's top bit and calls flushComponent again with this object as its continuation.
 */
package app.firmwareupdate;

import app.firmwareupdate.device.DeviceId;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlushContinuation extends ContinuationImpl {

    public long offset;

    public int chunk;

    public DeviceId sink;

    public EnvisionUpdateComponent component;

    public boolean flush;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public FlushContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.flushComponent(null, null, 0L, 0, this);
    }
}
