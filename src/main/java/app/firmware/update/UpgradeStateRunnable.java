/*
 * Reports the start or completion of a DFU upgrade for a DfuController, with the kind set by which
 * constructor is used. The start path only logs, and only when the controller's listener is set.
 * When a listener is set, the completion path logs, reports progress 1.0 through the update's
 * onProgress callback and resumes the paired coroutine continuation with Unit.
 */
package app.firmware.update;

import app.dfu.DfuController;
import app.dfu.events.UpgradeEvent;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.UpdateContinuationPair;

public final class UpgradeStateRunnable implements Runnable {
    public final int kind;
    public final DfuController controller;

    public UpgradeStateRunnable(DfuController dfuController) {
        this.kind = 1;
        this.controller = dfuController;
    }

    public UpgradeStateRunnable(DfuController dfuController, UpgradeEvent upgradeEvent) {
        this.kind = 0;
        this.controller = dfuController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The listener is read when the task runs, not when it is built, so a listener
                // cleared in between makes the run do nothing.
                if (((UpdateContinuationPair) this.controller.listener) != null) {
                    MapHelpers.logInfo(AppLogger.instance, "[BLE DFU] >>> upgradeDidStart", LogCategory.AppEnvisionUpdate);
                    break;
                }
                break;
            default:
                UpdateContinuationPair updateContinuationPair = (UpdateContinuationPair) this.controller.listener;
                if (updateContinuationPair != null) {
                    MapHelpers.logInfo(AppLogger.instance, "[BLE DFU] ✅ upgradeDidComplete", LogCategory.AppEnvisionUpdate);
                    updateContinuationPair.update.onProgress.invoke(Double.valueOf(1.0d));
                    CancellableContinuationImpl cancellableContinuationImpl = updateContinuationPair.continuation;
                    // The isActive check keeps a continuation that is already cancelled or
                    // completed from being resumed again.
                    if (cancellableContinuationImpl.isActive()) {
                        cancellableContinuationImpl.resumeWith(Unit.INSTANCE);
                        break;
                    }
                }
                break;
        }
    }
}
