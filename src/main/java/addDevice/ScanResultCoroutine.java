package addDevice;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app2.UnitValue;

import app.coroutine2.Continuation2;

import app.compose.lambda2.TwoArgFunction;

import app.ui.scaffold.EvUtils;

import collections.CollectionUtils;

import coroutine.SuspendLambda2;

import intrinsics.SuspendMarker;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * Picks the first found device while Connecting or Scanning. Unlike ConnectedDeviceCoroutine, it
 * does not look at connected devices or scan errors.
 */
public final class ScanResultCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final MutableState $deviceFound$delegate;
    public final State $deviceName$delegate$1;
    public final MutableState $scanError$delegate;
    public final AddDeviceStep $status;

    public ScanResultCoroutine(AddDeviceStep status, State foundDevices, MutableState deviceFound, MutableState scanStep, Continuation2 completion) {
        super(2, completion);
        this.$status = status;
        this.$deviceName$delegate$1 = foundDevices;
        this.$deviceFound$delegate = deviceFound;
        this.$scanError$delegate = scanStep;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // Copies the captured values into a new instance bound to completion.
        return new ScanResultCoroutine(this.$status, this.$deviceName$delegate$1, this.$deviceFound$delegate, this.$scanError$delegate, completion);
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object p1, Object p2) {
        return ((ScanResultCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        AddDeviceStep addDeviceStep = AddDeviceStep.Connecting;
        AddDeviceStep currentStep = this.$status;
        // Any other step, or an empty found list, leaves both states unchanged.
        if ((currentStep == addDeviceStep || currentStep == AddDeviceStep.Scanning) && !((List) this.$deviceName$delegate$1.getValue()).isEmpty()) {
            // first() runs only on a non-empty list; the found device is written before the step
            // becomes Success.
            this.$deviceFound$delegate.setValue(CollectionUtils.first((List) this.$deviceName$delegate$1.getValue()));
            this.$scanError$delegate.setValue(AddDeviceStep.Success);
        }
        return UnitValue.INSTANCE;
    }
}
