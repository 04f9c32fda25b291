/*
 * Holds the DeviceSession, firmware manifest and unit inventory of a suspended measureFilesystem
 * call on EnvisionUpdateController. When resumed, invokeSuspend puts the result in result, sets
 * the sign bit of resumeLabel and re-enters measureFilesystem with this object.
 */
package app.firmwareupdate;

import app.envision.session.DeviceSession;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUnitInventory;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InventoryContinuation extends ContinuationImpl {

    public DeviceSession session;

    public EnvisionFirmwarePackageManifest manifest;

    public RalbeNiaUnitInventory inventory;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public InventoryContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // result holds whatever was delivered on resume, either a value or a failure.
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.measureFilesystem(null, this);
    }
}
