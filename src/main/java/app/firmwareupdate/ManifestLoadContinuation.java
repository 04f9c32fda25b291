/*
 * Holds a UniDevice, a release config, a firmware manifest and a UUID while a call to
 * evaluateOnConnect on EnvisionUpdateController is suspended. On resume the delivered result goes
 * into result, resumeLabel gains its sign bit, and evaluateOnConnect runs again with this object
 * as its continuation.
 */
package app.firmwareupdate;

import device.UniDevice;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.UUID;

public final class ManifestLoadContinuation extends ContinuationImpl {

    public UniDevice store;

    public RalbeNiaFirmwareReleaseConfig releaseConfig;

    public EnvisionFirmwarePackageManifest manifest;

    public UUID uuid;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public ManifestLoadContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only bit 31 changes, so label 1 becomes 0x80000001.
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.evaluateOnConnect(null, this);
    }
}
