/*
 * Stores a force flag, a UniDevice and a DeviceId for a suspended awaitPostInstallReboot call on
 * EnvisionUpdateController. Each resume keeps the result in result, sets resumeLabel's sign bit
 * and calls awaitPostInstallReboot again with this object.
 */
package app.firmwareupdate;

import device.UniDevice;
import app.firmwareupdate.device.DeviceId;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DownloadContinuation extends ContinuationImpl {

    public boolean force;

    public UniDevice store;

    public DeviceId sink;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public DownloadContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.awaitPostInstallReboot(null, this);
    }
}
