/*
 * Keeps a suspended runUpdate call on EnvisionUpdateController alive across suspensions. It holds
 * three int counters, a file, two UniDevice references, the inventory, the current and next
 * packages, the diff, a filesystem component, two lists and a ready flag. On resume, invokeSuspend
 * saves the delivered result, sets bit 31 of resumeLabel and re-enters runUpdate with this object.
 */
package app.firmwareupdate;

import device.UniDevice;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackage;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateDiff;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUnitInventory;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;
import java.util.List;

public final class FilePrepareContinuation extends ContinuationImpl {

    public int limit;

    public int offset;

    public int step;

    public File file;

    public UniDevice store;

    public RalbeNiaUnitInventory inventory;

    public UniDevice cache;

    public EnvisionFirmwarePackage currentPackage;

    public EnvisionFirmwarePackage nextPackage;

    public EnvisionUpdateDiff diff;

    public EnvisionFirmwarePackageManifest.FileSystemComponent fileComponent;

    public List entries;

    public List pendingEntries;

    public boolean ready;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public FilePrepareContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR keeps the lower 31 bits, so label 5 becomes 0x80000005, and resumeLabel &
        // Integer.MAX_VALUE gives 5 back.
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.runUpdate(null, this);
    }
}
