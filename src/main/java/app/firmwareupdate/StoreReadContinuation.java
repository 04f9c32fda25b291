/*
 * Keeps a long version value for a suspended awaitOrFetch call on EnvisionManifestStore. On resume
 * it stores the delivered result, sets the sign bit of resumeLabel and calls awaitOrFetch again
 * with this object as its continuation.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreReadContinuation extends ContinuationImpl {

    public long version;

    public Object result;

    public int resumeLabel;

    public final EnvisionManifestStore store;

    public StoreReadContinuation(EnvisionManifestStore store, ContinuationImpl continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.store.awaitOrFetch(null, 0L, this);
    }
}
