/*
 * Coroutine body that jumps to Success as soon as a scan yields a device. When the step is
 * Connecting or Scanning and the found-device list is non-empty, it stores the first entry in
 * deviceFound and sets the step state to Success. Otherwise nothing changes, and each run returns
 * Unit without suspending. Unlike ConnectedDeviceCoroutine, it ignores connected devices and scan
 * errors.
 */
package addDevice;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;


import kotlin.collections.CollectionsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import kotlin.ResultKt;

public final class ScanResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $deviceFound$delegate;
    public final State $deviceName$delegate$1;
    public final MutableState $scanError$delegate;
    public final AddDeviceStep $status;

    /**
     * foundDevices is stored in $deviceName$delegate$1 and scanStep in $scanError$delegate. create
     * passes them back in this parameter order.
     */
    public ScanResultCoroutine(AddDeviceStep status, State foundDevices, MutableState deviceFound, MutableState scanStep, Continuation completion) {
        super(2, completion);
        this.$status = status;
        this.$deviceName$delegate$1 = foundDevices;
        this.$deviceFound$delegate = deviceFound;
        this.$scanError$delegate = scanStep;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ScanResultCoroutine(this.$status, this.$deviceName$delegate$1, this.$deviceFound$delegate, this.$scanError$delegate, completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        return ((ScanResultCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AddDeviceStep addDeviceStep = AddDeviceStep.Connecting;
        AddDeviceStep currentStep = this.$status;
        // For example, Scanning with found [A] sets deviceFound to A and the step to Success.
        // Failed with [A], or Connecting with [], changes nothing.
        if ((currentStep == addDeviceStep || currentStep == AddDeviceStep.Scanning) && !((List) this.$deviceName$delegate$1.getValue()).isEmpty()) {
            this.$deviceFound$delegate.setValue(CollectionsKt.first((List) this.$deviceName$delegate$1.getValue()));
            this.$scanError$delegate.setValue(AddDeviceStep.Success);
        }
        return Unit.INSTANCE;
    }
}
