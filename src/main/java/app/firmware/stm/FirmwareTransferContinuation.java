/*
 * Keeps EnvisionBootloaderSubUpdater.runBootloaderUpdate resumable across its pauses. Its slots
 * hold a file, a device state, a store, a session manager and a session, a callback, the int
 * fields attempt and retries, and a start time, so the method has them again after each resume.
 */
package app.firmware.stm;

import kotlin.jvm.functions.Function1;
import Y2.x;
import app.envision.stream.BraneLixOverrides;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;
import app.envision.session.DeviceSession;
import app.devices.DevicesStateStore;
import app.bluetooth.gatt.DeviceState;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.EnvisionBootloaderSubUpdater;
import java.io.File;

public final class FirmwareTransferContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public long startTime;
    public int label;
    public int attempt;
    public int retries;
    public DeviceState progress;
    public DevicesStateStore request;
    public BraneLixOverrides image;
    public EnvisionSessionManager session;
    public File file;
    /**
     * sample is a one-argument Kotlin function: it is called with one value and returns one.
     */
    public Function1 sample;
    public DeviceSession settings;
    public x context;
    public final EnvisionBootloaderSubUpdater owner;

    public FirmwareTransferContinuation(EnvisionBootloaderSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Putting the flag on label keeps the step number and the resume signal in a single int.
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.runBootloaderUpdate(null, this);
    }
}
