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
 * Predicate on a DeviceStatus. It is true only when the resolved mode equals expectedState, the
 * opposite shape of AnchorCalibrationCheckJob.
 */
public final class AnchorStateMatchJob extends SuspendLambda2 implements TwoArgFunction {
    public Object state;
    public final CalibrationStep expectedState;

    public AnchorStateMatchJob(CalibrationStep calibrationStep, Continuation2 continuation2) {
        super(2, continuation2);
        this.expectedState = calibrationStep;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        AnchorStateMatchJob anchorStateMatchJob = new AnchorStateMatchJob(this.expectedState, continuation2);
        anchorStateMatchJob.state = obj;
        return anchorStateMatchJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeviceStatus deviceStatus = (DeviceStatus) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        // Each call gets a fresh job carrying the same expectedState, so evaluations never share
        // the state field.
        AnchorStateMatchJob anchorStateMatchJob = new AnchorStateMatchJob(this.expectedState, continuation2);
        anchorStateMatchJob.state = deviceStatus;
        return anchorStateMatchJob.invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        DeviceStatus deviceStatus = (DeviceStatus) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // A null status resolves to null, so it matches only when expectedState is itself null.
        if ((deviceStatus != null ? deviceStatus.resolveMode() : null) == this.expectedState) {
            z = true;
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
