/*
 * Keeps NordicBleSubUpdater.runRealDfu resumable. Its slots hold a DeviceState and a context of
 * type x while the call waits, and invokeSuspend re-enters runRealDfu with this object.
 */
package app.firmware.stm;

import app.bluetooth.gatt.DeviceState;
import Y2.x;

public final class SessionSetupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public DeviceState request;
    public x context;
    public final NordicBleSubUpdater owner;

    public SessionSetupContinuation(NordicBleSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        // Re-entry returns whatever runRealDfu returns, including the suspension marker.
        return this.owner.runRealDfu(null, null, this);
    }
}
