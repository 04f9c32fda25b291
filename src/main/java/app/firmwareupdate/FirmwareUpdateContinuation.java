/*
 * Saves the state of EnvisionUpdateController.awaitTerrainTransferEnd between suspensions,
 * including a start time and a step index.
 */
package app.firmwareupdate;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.device.DeviceId;

public final class FirmwareUpdateContinuation extends ContinuationImpl {
    public DeviceId progressFlow;

    public final EnvisionUpdateController controller;
    public Object result;
    public long startTime;
    public int stepIndex;
    public int label;

    public FirmwareUpdateContinuation(EnvisionUpdateController envisionUpdateController, ContinuationImpl completion) {
        super(completion);
        this.controller = envisionUpdateController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption so the static method picks up this saved state and result
        // instead of its null argument.
        this.label |= Integer.MIN_VALUE;
        return EnvisionUpdateController.awaitTerrainTransferEnd(this.controller, null, this);
    }
}
