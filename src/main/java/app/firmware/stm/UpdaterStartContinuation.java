/*
 * Continuation for EnvisionBootloaderSubUpdater.reconnectIfPresent. Next to the result and label,
 * it has a DevicesStateStore slot, request, that the method can keep across a suspension.
 */
package app.firmware.stm;

import app.devices.DevicesStateStore;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.EnvisionBootloaderSubUpdater;

public final class UpdaterStartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public DevicesStateStore request;
    public final EnvisionBootloaderSubUpdater owner;

    public UpdaterStartContinuation(EnvisionBootloaderSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        // Each resume goes through reconnectIfPresent again with this object, so the call resumes
        // with this frame and its fields.
        return this.owner.reconnectIfPresent(null, 0L, this);
    }
}
