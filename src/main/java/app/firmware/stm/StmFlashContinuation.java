/*
 * Suspension state for StmSubUpdater.flashPeripheral, carrying only the resume outcome and the
 * step label. invokeSuspend saves the outcome, flags the label and calls flashPeripheral again
 * with this object.
 */
package app.firmware.stm;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.STMFirmwareUpdateError;
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.BluetoothClientError;

public final class StmFlashContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StmSubUpdater owner;

    public StmFlashContinuation(StmSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If flashPeripheral throws here, the runtime catches the exception and passes it to
        // completion as a failure.
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.flashPeripheral(null, null, null, null, this);
    }
}
