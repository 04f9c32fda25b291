/*
 * Holds a paused FirmwareMigrator.probeBootloader call. Each resume saves the outcome, flags the
 * label and re-enters probeBootloader with this object.
 */
package app.firmware.stm;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.FirmwareMigrator;

public final class UpdaterStepOneContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FirmwareMigrator updater;

    public UpdaterStepOneContinuation(FirmwareMigrator updater, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        // updater is final, so every resume of this frame reaches the same FirmwareMigrator.
        this.updater = updater;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.updater.probeBootloader(this);
    }
}
