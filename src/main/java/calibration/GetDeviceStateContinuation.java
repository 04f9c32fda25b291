/*
 * Continuation that holds the suspended state of CalibrationController.awaitSwitch between
 * suspension and resumption.
 */
package calibration;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetDeviceStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CalibrationController owner;

    public GetDeviceStateContinuation(CalibrationController calibrationController, ContinuationImpl continuation2) {
        super(continuation2);
        this.owner = calibrationController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // On resume it saves the result and sets the sign bit of label to mark a resumption. It
        // then re-enters awaitSwitch, passing itself as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitSwitch(null, null, 0L, this);
    }
}
