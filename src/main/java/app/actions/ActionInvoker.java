/*
 * Wraps a call on a firmware update store as a no-argument Kotlin function that can be handed on
 * as a callback. Kind 0 resets the store and any other kind starts the update. The kind is fixed
 * at construction, and each call returns Unit.
 */
package app.actions;

import app.firmware.FirmwareUpdateStore;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    public final FirmwareUpdateStore constructedItem;
    public final int kind;

    public ActionInvoker(FirmwareUpdateStore firmwareUpdateStore, int i) {
        this.kind = i;
        this.constructedItem = firmwareUpdateStore;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.constructedItem.reset();
                return Unit.INSTANCE;
            case 1:
                ((FirmwareUpdateStore) this.constructedItem).startUpdate();
                return Unit.INSTANCE;
            default:
                ((FirmwareUpdateStore) this.constructedItem).startUpdate();
                return Unit.INSTANCE;
        }
    }
}
