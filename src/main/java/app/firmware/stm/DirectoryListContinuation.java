/*
 * Carries FileSystemSubUpdater.listDirectory across its suspensions. The fields give that method
 * room for a list, an iterator, an index and a current entry while it waits. invokeSuspend
 * re-enters listDirectory with this object.
 */
package app.firmware.stm;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateClient;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

import java.util.Iterator;
import java.util.List;

public final class DirectoryListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public List entries;
    public int index;
    public Object result;
    public int label;
    public FileSystemUpdateClient entry;
    public String name;
    public Iterator iterator;
    public final FileSystemSubUpdater owner;

    public DirectoryListContinuation(FileSystemSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // With label 3 the OR yields 0x80000003, which is still a negative int, while the low bits
        // keep the step number 3.
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.listDirectory(null, null, 0, null, this);
    }
}
