/*
 * Continuation for CalibrationController.readResult. deviceId, session and the five int step
 * fields keep their values across a suspension, so the method can continue where it paused.
 */
package calibration;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.envision.session.DeviceSession;

import java.util.UUID;

public final class LoadDeviceContinuation extends ContinuationImpl {
    public UUID deviceId;
    public DeviceSession session;
    public int stepA;
    public int stepB;
    public int stepC;
    public int stepD;
    public int stepE;
    public Object result;
    public int labelBits;
    public final CalibrationController owner;

    public LoadDeviceContinuation(CalibrationController calibrationController, ContinuationImpl continuation2) {
        super(continuation2);
        this.owner = calibrationController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Resumption saves the resume value, sets the sign bit of labelBits to mark the call as a
        // resumption, and re-enters readResult with this object.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.readResult(null, this);
    }
}
