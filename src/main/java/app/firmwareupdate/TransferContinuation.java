/*
 * Holds five long values, three int values, a DeviceId, the component and a done flag for a
 * suspended awaitRebootBack call on EnvisionUpdateController. Each resume saves the result and
 * calls awaitRebootBack again with this object.
 */
package app.firmwareupdate;

import app.firmwareupdate.device.DeviceId;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TransferContinuation extends ContinuationImpl {

    public long start;

    public long bytesRead;

    public long end;

    public long bytesTotal;

    public long position;

    public int chunk;

    public int retry;

    public int maxRetry;

    public DeviceId sink;

    public EnvisionUpdateComponent component;

    public boolean done;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public TransferContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting bit 31 keeps the lower bits intact: a label of 3 becomes 0x80000003, and masking
        // with Integer.MAX_VALUE returns 3.
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.awaitRebootBack(null, null, this);
    }
}
