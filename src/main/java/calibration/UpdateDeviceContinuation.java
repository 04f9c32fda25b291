/*
 * Continuation for the static CalibrationController.runCalibration. The calibration mode, device
 * id and flag fields keep their values across a suspension.
 */
package calibration;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import envision.calibration.steps.CalibrationMode;

import java.util.UUID;

public final class UpdateDeviceContinuation extends ContinuationImpl {
    public CalibrationMode calibration;
    public UUID deviceId;
    public boolean flag;
    public Object result;
    public int labelBits;
    public final CalibrationController owner;

    public UpdateDeviceContinuation(CalibrationController calibrationController, ContinuationImpl continuation2) {
        super(continuation2);
        this.owner = calibrationController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // On resume it records the value and sets the sign bit of labelBits to mark a resumption.
        // It then calls runCalibration again with the owner and itself.
        this.labelBits |= Integer.MIN_VALUE;
        return CalibrationController.runCalibration(this.owner, null, null, this);
    }
}
