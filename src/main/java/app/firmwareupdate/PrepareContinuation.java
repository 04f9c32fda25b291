/*
 * Holds one UniDevice reference for a suspended EnvisionUpdateController.checkBatteryLevel call.
 * On resume it saves the result, sets the label's sign bit and passes the stored controller and
 * itself to the static checkBatteryLevel.
 */
package app.firmwareupdate;

import device.UniDevice;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrepareContinuation extends ContinuationImpl {

    public UniDevice store;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public PrepareContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return EnvisionUpdateController.checkBatteryLevel(this.repository, this);
    }
}
