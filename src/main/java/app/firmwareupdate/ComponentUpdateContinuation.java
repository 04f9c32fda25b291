/*
 * Keeps the locals of EnvisionUpdateController.awaitPowerOnReboot alive across its suspension
 * points, with label recording where that method resumes.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.device.DeviceId;

public final class ComponentUpdateContinuation extends ContinuationImpl {
    public DeviceId progressFlow;

    public int stepIndex;

    public boolean restartRequested;

    public boolean restartObserved;

    public final EnvisionUpdateController controller;
    public long elapsedTime;

    public EnvisionUpdateComponent component;
    public Object result;

    public int retryCount;
    public long startTime;

    public int label;

    public ComponentUpdateContinuation(EnvisionUpdateController envisionUpdateController, ContinuationImpl completion) {
        super(completion);
        this.controller = envisionUpdateController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption, so awaitPowerOnReboot reuses this
        // object and reads result instead of its null, zero and false arguments.
        this.label |= Integer.MIN_VALUE;
        return this.controller.awaitPowerOnReboot(null, null, 0, null, false, this);
    }
}
