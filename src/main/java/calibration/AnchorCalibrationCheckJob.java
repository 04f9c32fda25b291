package calibration;

import continuation.Continuation2;
import app2.UnitValue;
import coroutines.SuspendLambda2;
import intrinsics.CoroutineSingletons;
import app.compose.lambda2.TwoArgFunction;
import device.protocol.CalibrationStep;
import device.protocol.DeviceStatus;
import app.ui.scaffold.EvUtils;

/**
 * Predicate on a DeviceStatus. It returns true whenever the resolved mode is anything other than
 * AnchorCalibration.
 */
public final class AnchorCalibrationCheckJob extends SuspendLambda2 implements TwoArgFunction {
    public Object state;

    public AnchorCalibrationCheckJob(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        AnchorCalibrationCheckJob anchorCalibrationCheckJob = new AnchorCalibrationCheckJob(2, continuation2);
        anchorCalibrationCheckJob.state = obj;
        return anchorCalibrationCheckJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeviceStatus deviceStatus = (DeviceStatus) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        // Each call builds a fresh job instead of reusing this one, so concurrent evaluations
        // never share the state field.
        AnchorCalibrationCheckJob anchorCalibrationCheckJob = new AnchorCalibrationCheckJob(2, continuation2);
        anchorCalibrationCheckJob.state = deviceStatus;
        return anchorCalibrationCheckJob.invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        DeviceStatus deviceStatus = (DeviceStatus) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // A null status resolves to null, which differs from AnchorCalibration, so a missing
        // status yields true.
        if ((deviceStatus != null ? deviceStatus.resolveMode() : null) != CalibrationStep.AnchorCalibration) {
            z = true;
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
