/*
 * One click handler for the picture-in-picture controls, where id chooses the action on the shared
 * PipController. Id 0 closes, 1 toggles expanded, 2 calls toggleSize, and any other id collapses.
 */
package app.home;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.filelog.AppLogger;

import app.filelog.LogCategory;

import app.logging.MapHelpers;

import app.pip.PipController;

import kotlin.Unit;

public final class OverlayButtonAction implements Function0 {
    public final int id;
    public final PipController holder;

    public OverlayButtonAction(PipController pipController, int i) {
        this.id = i;
        this.holder = pipController;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                PipController pipController = this.holder;
                MapHelpers.logInfo(AppLogger.instance, "[PiP] Closed by user (X button)", LogCategory.AppObservation);
                // closedByUser is set before expanded is cleared, so once expanded reads false on
                // this path, closedByUser already reads true.
                pipController.getClosedByUser().setValue(true);
                pipController.getExpanded().setValue(false);
                return Unit.INSTANCE;
            case 1:
                MutableStateFlow mutableStateFlow = this.holder.getExpanded();
                // Flips the current value: false becomes true and true becomes false.
                if (((Boolean) mutableStateFlow.getValue()).booleanValue()) {
                    mutableStateFlow.setValue(false);
                } else {
                    mutableStateFlow.setValue(true);
                }
                return Unit.INSTANCE;
            case 2:
                this.holder.toggleSize();
                return Unit.INSTANCE;
            default:
                this.holder.getExpanded().setValue(false);
                return Unit.INSTANCE;
        }
    }
}
