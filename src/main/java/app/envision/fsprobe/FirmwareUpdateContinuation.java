/*
 * Holds the state of FilesystemProbe.probe across suspensions, covering the inventory, version,
 * session, unit list, file iteration, retry count, timing, written and total counts, verification
 * outcome and the unknown-entry policy. On resumption it records the result, flags the label and
 * calls probe again with itself as the continuation.
 */
package app.envision.fsprobe;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFilesystemProbe;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUnitInventory;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.envision.session.DeviceSession;

import java.util.Iterator;
import java.util.List;

public final class FirmwareUpdateContinuation extends ContinuationImpl {

    public int label;
    public final FilesystemProbe owner;
    public Object result;
    public RalbeNiaUnitInventory inventory;
    public String version;
    public DeviceSession current;
    public long startTime;
    public List units;
    public Iterator files;
    public EnvisionFirmwarePackageManifest.FileSystemFile file;
    public int index;
    public String name;
    public int retries;
    public long elapsed;
    public int written;
    public int total;
    public long endTime;
    public boolean verified;
    public Object second;
    public Object first;
    public List pending;
    public RalbeNiaFilesystemProbe.UnknownPolicy unknownPolicy;

    public FirmwareUpdateContinuation(FilesystemProbe owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit tells the resumed call that this frame is being reused rather than started
        // fresh.
        this.label |= 0x80000000;
        // Only this continuation carries the saved state into the call; the other arguments are
        // passed as null and false.
        return owner.probe(null, null, null, false, null, this);
    }
}
