/*
 * Suspend predicate over a device status that returns true whenever the status is not in anchor
 * calibration. It finishes in one step without suspending and returns a boxed Boolean. Each call
 * works on a fresh instance that carries the status in state.
 */
package calibration;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import device.protocol.CalibrationStep;
import device.protocol.DeviceStatus;
import app.ui.scaffold.EvUtils;
import kotlin.ResultKt;

public final class AnchorCalibrationCheckJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    public AnchorCalibrationCheckJob(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        AnchorCalibrationCheckJob anchorCalibrationCheckJob = new AnchorCalibrationCheckJob(2, continuation2);
        // The received status is stored in state so that invokeSuspend can read it.
        anchorCalibrationCheckJob.state = obj;
        return anchorCalibrationCheckJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeviceStatus deviceStatus = (DeviceStatus) obj;
        Continuation continuation2 = (Continuation) obj2;
        // invoke builds its own instance instead of calling create; both paths store the status
        // the same way.
        AnchorCalibrationCheckJob anchorCalibrationCheckJob = new AnchorCalibrationCheckJob(2, continuation2);
        anchorCalibrationCheckJob.state = deviceStatus;
        return anchorCalibrationCheckJob.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        DeviceStatus deviceStatus = (DeviceStatus) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A null status resolves to null, which differs from AnchorCalibration, so null yields
        // true. A status resolving to AnchorCalibration yields false, and any other step yields
        // true.
        if ((deviceStatus != null ? deviceStatus.resolveMode() : null) != CalibrationStep.AnchorCalibration) {
            z = true;
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
