/*
 * Holds the suspended state of NordicBleSubUpdater.waitForReconnect so that call can continue
 * after it pauses. Resuming stores the outcome, flags the label and re-enters waitForReconnect
 * with this object.
 */
package app.firmware.stm;

import app.devices.DevicesStateStore;
import device.UniDevice;
import java.util.UUID;

public final class DeviceUploadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * This is the value delivered on resume. It may be a failure wrapping an exception instead of
     * a normal result.
     */
    public Object result;
    public long timestamp;
    public int label;
    public DevicesStateStore request;
    public UUID deviceId;
    public UniDevice sink;
    public final NordicBleSubUpdater owner;

    public DeviceUploadContinuation(NordicBleSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.waitForReconnect(null, this);
    }
}
