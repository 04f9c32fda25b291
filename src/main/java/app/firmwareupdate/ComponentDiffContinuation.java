/*
 * Keeps the state of a suspended EnvisionUpdateController.runDiff call between suspensions: the
 * counters, package, writer, iterator, lists, sets and flags in its fields stay with this object
 * while the call waits. On resume, invokeSuspend stores the delivered result, marks resumeLabel
 * and calls runDiff again with this object as its continuation.
 */
package app.firmwareupdate;

import app.firmware.stm.FileSystemSubUpdater;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackage;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateDiff;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ComponentDiffContinuation extends ContinuationImpl {

    public int total;

    public int count;

    public int index;

    public int attempt;

    public int retries;

    public EnvisionFirmwarePackage firmwarePackage;

    public FileSystemSubUpdater writer;

    public Iterator iterator;

    public List pending;

    public EnvisionUpdateDiff diff;

    public List components;

    public List files;

    public EnvisionUpdateComponent component;

    public Set visited;

    public Set seen;

    public String path;

    public boolean isDirty;

    public boolean isDone;

    public boolean isForced;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public ComponentDiffContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only bit 31 and leaves the lower bits alone, so a label
        // of 2 becomes 0x80000002, a negative int.
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.runDiff(null, null, false, this);
    }
}
