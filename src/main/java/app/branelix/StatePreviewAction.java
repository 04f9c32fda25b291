/*
 * Feeds one sample firmware update screen state, with a short string label, to a two-argument
 * callback each time it is invoked. The index fixed at construction picks the pair: 0 to 7 map to
 * idle, downloading, updating, rebooting, awaitingPowerOn, verifying, success and failed, and any
 * other value gives downloadFailed.
 */
package app.branelix;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Passes a named sample screen state to the callback; {@code index} selects the state.
 */
public final class StatePreviewAction implements Function0 {
    public final Function2 onStateSelected;
    public final int index;

    public StatePreviewAction(Function2 twoArgFunction, int i) {
        this.index = i;
        this.onStateSelected = twoArgFunction;
    }

    @Override
    public final Object invoke() {
        // Negative or out-of-range indices fall through to the default branch rather than failing.
        switch (this.index) {
            case 0:
                this.onStateSelected.invoke("idle", RalbeNiaFirmwareUpdateScreenState.Idle.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                // Cases with arguments build a new state object on every call, while idle,
                // rebooting, verifying and success pass their shared INSTANCE singletons.
                this.onStateSelected.invoke("downloading", new RalbeNiaFirmwareUpdateScreenState.Downloading(0.5d));
                return Unit.INSTANCE;
            case 2:
                this.onStateSelected.invoke("updating", new RalbeNiaFirmwareUpdateScreenState.Updating(0.75d));
                return Unit.INSTANCE;
            case 3:
                this.onStateSelected.invoke("rebooting", RalbeNiaFirmwareUpdateScreenState.Rebooting.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                this.onStateSelected.invoke("awaitingPowerOn", new RalbeNiaFirmwareUpdateScreenState.AwaitingPowerOn(1));
                return Unit.INSTANCE;
            case 5:
                this.onStateSelected.invoke("verifying", RalbeNiaFirmwareUpdateScreenState.Verifying.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                this.onStateSelected.invoke("success", RalbeNiaFirmwareUpdateScreenState.Success.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                // The failure states carry a fixed code string that is passed through unchanged to
                // the callback.
                this.onStateSelected.invoke("failed", new RalbeNiaFirmwareUpdateScreenState.Failed("EFW-031"));
                return Unit.INSTANCE;
            default:
                this.onStateSelected.invoke("downloadFailed", new RalbeNiaFirmwareUpdateScreenState.DownloadFailed("EFW-010"));
                return Unit.INSTANCE;
        }
    }
}
