/*
 * Zero-argument function that tells the stored control store to end the orphan tour for the stored
 * device, then returns Unit.
 */
package app.poimap;

import kotlin.Unit;

import device.UniDevice;

import envision.EnvisionControlStore;

import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final int mode;
    public final EnvisionControlStore store;
    public final UniDevice device;

    public DeferredAction(EnvisionControlStore envisionControlStore, UniDevice uniDevice, int i) {
        this.mode = i;
        this.store = envisionControlStore;
        this.device = uniDevice;
    }

    @Override
    public final Object invoke() {
        // Mode 0 and every other mode make the same endOrphanTour call, so mode does not change
        // the outcome.
        switch (this.mode) {
            case 0:
                this.store.endOrphanTour(this.device);
                return Unit.INSTANCE;
            default:
                this.store.endOrphanTour(this.device);
                return Unit.INSTANCE;
        }
    }
}
