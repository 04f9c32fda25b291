package addDevice;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;

import app.coroutine2.Continuation2;

import app.ui.scaffold.EvUtils;

import collections.CollectionUtils;

import coroutine.SuspendLambda2;

import device.UniDevice;

import intrinsics.SuspendMarker;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class ConnectedDeviceCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final MutableState $deviceFound$delegate;
    public final MutableState $deviceName$delegate;
    public final State $deviceName$delegate$1;
    public final State $deviceName$delegate$2;
    public final MutableState $error$delegate;
    public final MutableState $scanError$delegate;
    public final State $scanError$delegate$1;
    public final AddDeviceStep $status;

    /**
     * Fields are named differently from these parameters: connectedDevices is stored in
     * $deviceName$delegate$2, and scanStep in $scanError$delegate.
     */
    public ConnectedDeviceCoroutine(AddDeviceStep status, State connectedDevices, State scanError, State foundDevices, MutableState deviceName, MutableState scanStep, MutableState deviceFound, MutableState error, Continuation2 completion) {
        super(2, completion);
        this.$status = status;
        this.$deviceName$delegate$2 = connectedDevices;
        this.$scanError$delegate$1 = scanError;
        this.$deviceName$delegate$1 = foundDevices;
        this.$deviceName$delegate = deviceName;
        this.$scanError$delegate = scanStep;
        this.$deviceFound$delegate = deviceFound;
        this.$error$delegate = error;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ConnectedDeviceCoroutine(this.$status, this.$deviceName$delegate$2, this.$scanError$delegate$1, this.$deviceName$delegate$1, this.$deviceName$delegate, this.$scanError$delegate, this.$deviceFound$delegate, this.$error$delegate, completion);
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object p1, Object p2) {
        return ((ConnectedDeviceCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        // Acts only while Connecting, with an empty connected list and no scan error. Both list
        // States must hold non-null Lists.
        if (this.$status == AddDeviceStep.Connecting && ((List) this.$deviceName$delegate$2.getValue()).isEmpty() && this.$scanError$delegate$1.getValue() == null) {
            if (!((List) this.$deviceName$delegate$1.getValue()).isEmpty()) {
                // first() is reached only after the isEmpty check, so it never sees an empty list;
                // the step then becomes Success.
                this.$deviceName$delegate.setValue(CollectionUtils.first((List) this.$deviceName$delegate$1.getValue()));
                this.$scanError$delegate.setValue(AddDeviceStep.Success);
            } else {
                UniDevice device = (UniDevice) this.$deviceFound$delegate.getValue();
                // With nothing found, the selected device's name, or null when there is none, goes
                // to the error state and the step is cleared.
                this.$error$delegate.setValue(device != null ? device.name : null);
                this.$scanError$delegate.setValue(null);
            }
        }
        return UnitValue.INSTANCE;
    }
}
