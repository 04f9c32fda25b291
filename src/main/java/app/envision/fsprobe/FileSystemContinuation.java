/*
 * Saves the state of EnvisionFirmwareVerifier.verifyPushedFiles between suspensions: the current
 * step in label, the file iterator, the current file, index and session. On resumption it stores
 * the incoming result and calls verifyPushedFiles again, passing itself so the method can pick up
 * where it paused.
 */
package app.envision.fsprobe;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.envision.session.DeviceSession;

import java.util.Iterator;

public final class FileSystemContinuation extends ContinuationImpl {

    public int label;
    public final EnvisionFirmwareVerifier owner;
    public Object result;
    public int index;
    public Iterator files;
    public EnvisionFirmwarePackageManifest.FileSystemFile file;
    public DeviceSession current;

    public FileSystemContinuation(EnvisionFirmwareVerifier owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit marks this call as a resumption while the low bits keep the step
        // number.
        this.label |= 0x80000000;
        return owner.verifyPushedFiles(this);
    }
}
