/*
 * Suspend predicate that returns whether a device status resolves to the calibration step captured
 * at construction. It finishes in one step without suspending and returns a boxed Boolean. Each
 * call runs on a fresh instance that carries the same expected step and the received status.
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

public final class AnchorStateMatchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final CalibrationStep expectedState;

    public AnchorStateMatchJob(CalibrationStep calibrationStep, Continuation continuation2) {
        super(2, continuation2);
        this.expectedState = calibrationStep;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        AnchorStateMatchJob anchorStateMatchJob = new AnchorStateMatchJob(this.expectedState, continuation2);
        // The status passed in becomes state, and the expected step is copied over unchanged.
        anchorStateMatchJob.state = obj;
        return anchorStateMatchJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeviceStatus deviceStatus = (DeviceStatus) obj;
        Continuation continuation2 = (Continuation) obj2;
        AnchorStateMatchJob anchorStateMatchJob = new AnchorStateMatchJob(this.expectedState, continuation2);
        anchorStateMatchJob.state = deviceStatus;
        return anchorStateMatchJob.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        DeviceStatus deviceStatus = (DeviceStatus) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Steps are compared by reference, and a null status resolves to null, so it matches only
        // when expectedState is itself null. With expectedState set to AnchorCalibration, a status
        // resolving to AnchorCalibration yields true and a null status yields false.
        if ((deviceStatus != null ? deviceStatus.resolveMode() : null) == this.expectedState) {
            z = true;
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
