package app.firmware.stm;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.FirmwareMigrator;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.RalbeNiaMigrationError;

/**
 * Saved state for a suspended hasBootloader call. path keeps a value across the suspension.
 */
public final class UpdaterStepFourContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public String path;
    public final FirmwareMigrator updater;

    public UpdaterStepFourContinuation(FirmwareMigrator updater, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.updater = updater;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        // Resumes hasBootloader through this object. Resuming may throw
        // RalbeNiaMigrationError.Unproven.
        return this.updater.hasBootloader(null, this);
    }
}
