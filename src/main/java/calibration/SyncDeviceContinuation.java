package calibration;

import coroutines.ContinuationBase;

/**
 * Saves stopCalibration's result and label across suspension points.
 */
public final class SyncDeviceContinuation extends ContinuationBase {
    public Object result;
    public int labelBits;
    public final CalibrationController owner;

    public SyncDeviceContinuation(CalibrationController calibrationController, ContinuationBase continuation2) {
        super(continuation2);
        this.owner = calibrationController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption of stopCalibration, not a fresh call.
        this.labelBits |= Integer.MIN_VALUE;
        return CalibrationController.stopCalibration(this.owner, null, this);
    }
}
