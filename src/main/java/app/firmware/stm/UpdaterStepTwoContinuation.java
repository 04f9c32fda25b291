/*
 * Suspension frame for FirmwareMigrator.checkUsbConnected. Resuming stores the outcome in result,
 * marks label and calls checkUsbConnected with this object.
 */
package app.firmware.stm;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.FirmwareMigrator;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

public final class UpdaterStepTwoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FirmwareMigrator updater;

    public UpdaterStepTwoContinuation(FirmwareMigrator updater, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.updater = updater;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // With label 1 the OR gives 0x80000001, which is negative as an int, while the low bits
        // still read 1.
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.updater.checkUsbConnected(this);
    }
}
