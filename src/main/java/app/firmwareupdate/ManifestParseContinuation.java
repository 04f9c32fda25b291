/*
 * Keeps a path, a version string, raw bytes and a manifest for a suspended
 * EnvisionManifestStore.fetchManifest call, and re-enters that call after saving the result and
 * setting bit 31 of resumeLabel.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ManifestParseContinuation extends ContinuationImpl {

    public String path;

    public String version;

    public byte[] bytes;

    public EnvisionFirmwarePackageManifest manifest;

    public Object result;

    public int resumeLabel;

    public final EnvisionManifestStore store;

    public ManifestParseContinuation(EnvisionManifestStore store, ContinuationImpl continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        // fetchManifest is static, so the store saved at construction is passed as its first
        // argument, followed by this object.
        return EnvisionManifestStore.fetchManifest(this.store, null, this);
    }
}
