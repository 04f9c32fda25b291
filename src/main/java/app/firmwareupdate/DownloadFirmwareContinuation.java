/*
 * Carries the state of EnvisionUpdateController.downloadFirmware across suspensions: the asset,
 * release config, firmware name and progress job are kept between resumptions, and label marks the
 * resume point.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;
import storage.model.StorageAsset;

public final class DownloadFirmwareContinuation extends ContinuationImpl {

    public StorageAsset.Custom asset;
    public Object result;
    public int label;

    public final EnvisionUpdateController controller;

    public RalbeNiaFirmwareReleaseConfig config;

    public String firmwareName;

    public Job progressJob;

    public DownloadFirmwareContinuation(EnvisionUpdateController envisionUpdateController, ContinuationImpl completion) {
        super(completion);
        this.controller = envisionUpdateController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks a resumption, so downloadFirmware continues from this object
        // and the awaited result rather than from its null argument.
        this.label |= Integer.MIN_VALUE;
        return this.controller.downloadFirmware(null, this);
    }
}
