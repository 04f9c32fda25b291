/*
 * Turns download-queue snapshots into progress for the firmware update screen. Each emitted map is
 * searched for one asset's item, its byte counts become a fraction, and the controller's
 * screenState receives a Downloading state only when the fraction moves enough or the download
 * ends. The controller's downloadProgress holds the last value published, not the last one seen.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import java.util.Map;

import kotlin.coroutines.Continuation;
import app.download2.DownloadItem;
import app.download2.DownloadPhase;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import storage.model.StorageAsset;

public final class DownloadProgressCollector implements FlowCollector {

    public final StorageAsset.Custom asset;

    public final EnvisionUpdateController controller;

    public DownloadProgressCollector(StorageAsset.Custom customAsset, EnvisionUpdateController envisionUpdateController) {
        this.asset = customAsset;
        this.controller = envisionUpdateController;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation2) {
        DownloadItem downloadItem = (DownloadItem) ((Map) obj).get(this.asset.getId());
        Unit unitValue = Unit.INSTANCE;
        if (downloadItem != null) {
            long totalBytes = downloadItem.totalBytes;
            // A zero or unknown total would divide by zero, so such snapshots are skipped.
            if (totalBytes > 0) {
                double progress = (double) downloadItem.bytesDownloaded / totalBytes;
                EnvisionUpdateController envisionUpdateController = this.controller;
                double delta = Math.abs(progress - envisionUpdateController.downloadProgress);
                DownloadPhase downloadPhase = downloadItem.status;
                downloadPhase.getClass();
                boolean finished = downloadPhase == DownloadPhase.Completed || downloadPhase == DownloadPhase.Failed || progress >= 1.0d;
                // Updates are throttled to 1% steps: with 0.42 last published, 0.425 is dropped
                // but 0.43 is sent, and a finished download is always sent so the final value
                // appears.
                if (delta >= 0.01d || finished) {
                    envisionUpdateController.downloadProgress = progress;
                    RalbeNiaFirmwareUpdateScreenState.Downloading downloading = new RalbeNiaFirmwareUpdateScreenState.Downloading(progress);
                    envisionUpdateController.screenState.setValue(downloading);
                }
            }
        }
        return unitValue;
    }
}
