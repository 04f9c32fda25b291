/*
 * Continuation for the static CalibrationController.stopCalibration. It keeps the resume value and
 * label bits while the call is suspended.
 */
package calibration;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncDeviceContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final CalibrationController owner;

    public SyncDeviceContinuation(CalibrationController calibrationController, ContinuationImpl continuation2) {
        super(continuation2);
        this.owner = calibrationController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resumption. stopCalibration is then re-entered
        // with the owning controller and this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return CalibrationController.stopCalibration(this.owner, null, this);
    }
}
