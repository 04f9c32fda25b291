/*
 * Delivers one upload progress step to the update waiting on a DfuController. It turns sent and
 * total bytes into a fraction from 0 to 1, passes that fraction to the update's onProgress
 * callback and logs at each ten-percent mark. Nothing happens when no listener is set or when the
 * total is zero or negative.
 */
package app.firmware.update;

import app.dfu.DfuController;

import androidx.collection.a_2;
import androidx.compose.foundation.text.contextmenu.internal.k_2;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.UpdateContinuationPair;

public final class UploadProgressRunnable implements Runnable {
    public final DfuController controller;
    public final int bytesSent;
    public final int totalBytes;
    public final long timestamp;

    public UploadProgressRunnable(DfuController dfuController, int i, int i2, long j) {
        this.controller = dfuController;
        this.bytesSent = i;
        this.totalBytes = i2;
        this.timestamp = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UpdateContinuationPair updateContinuationPair = (UpdateContinuationPair) this.controller.listener;
        if (updateContinuationPair != null) {
            int i2 = this.totalBytes;
            int i = this.bytesSent;
            if (i2 <= 0) {
                return;
            }
            // For example, 5120 of 10240 bytes gives 0.5 and percent 50, which is logged, while
            // 2560 bytes gives 25 and is not. The int cast truncates, so every call between 50.0
            // and 50.9 percent logs.
            double progress = (double) i / i2;
            updateContinuationPair.update.onProgress.invoke(Double.valueOf(progress));
            int percent = (int) (progress * 100);
            // Log only at every tenth percent.
            if (percent % 10 == 0) {
                MapHelpers.logInfo(AppLogger.instance, k_2.q(a_2.r("[BLE DFU] upload ", percent, "% (", "/", i), i2, " bytes)"), LogCategory.AppEnvisionUpdate);
            }
        }
    }
}
