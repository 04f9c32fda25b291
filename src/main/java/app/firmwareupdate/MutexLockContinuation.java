/*
 * Holds a key string and a coroutines Mutex for a suspended ensureFetched call on
 * EnvisionManifestStore. Each resume stores the delivered result, sets bit 31 of resumeLabel and
 * calls ensureFetched again with this object as its continuation.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestException;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class MutexLockContinuation extends ContinuationImpl {

    public String key;

    public Mutex lock;

    public Object result;

    public int resumeLabel;

    public final EnvisionManifestStore store;

    public MutexLockContinuation(EnvisionManifestStore store, ContinuationImpl continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.store.ensureFetched(null, this);
    }
}
