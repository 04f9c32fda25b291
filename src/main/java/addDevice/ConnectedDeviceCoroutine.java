/*
 * Coroutine body that settles the connecting step. It acts only when status is Connecting, no
 * device is connected and no scan error is set. In that case it either takes the first found
 * device and marks the step Success, or records the found device's name as the error and clears
 * the step. Each run reads the captured states once and returns Unit without suspending, and
 * create rebuilds an instance from the same states so invoke can run it.
 */
package addDevice;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;


import kotlin.collections.CollectionsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import device.UniDevice;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import kotlin.ResultKt;

public final class ConnectedDeviceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $deviceFound$delegate;
    public final MutableState $deviceName$delegate;
    public final State $deviceName$delegate$1;
    public final State $deviceName$delegate$2;
    public final MutableState $error$delegate;
    public final MutableState $scanError$delegate;
    public final State $scanError$delegate$1;
    public final AddDeviceStep $status;

    /**
     * The parameter names do not match the fields they fill. connectedDevices goes to
     * $deviceName$delegate$2, foundDevices to $deviceName$delegate$1, scanError to
     * $scanError$delegate$1 and scanStep to $scanError$delegate. create depends on this mapping.
     */
    public ConnectedDeviceCoroutine(AddDeviceStep status, State connectedDevices, State scanError, State foundDevices, MutableState deviceName, MutableState scanStep, MutableState deviceFound, MutableState error, Continuation completion) {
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
    public final Continuation create(Object value, Continuation completion) {
        // Fields are passed back in the constructor's parameter order, so each state keeps its
        // slot. Swapping two arguments here would make the new instance read and write the wrong
        // states.
        return new ConnectedDeviceCoroutine(this.$status, this.$deviceName$delegate$2, this.$scanError$delegate$1, this.$deviceName$delegate$1, this.$deviceName$delegate, this.$scanError$delegate, this.$deviceFound$delegate, this.$error$delegate, completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Casts the arguments to CoroutineScope and Continuation, builds a fresh instance through
        // create and runs it at once with Unit as the resumed value.
        return ((ConnectedDeviceCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure. invoke always passes Unit, so that
        // path does not throw.
        ResultKt.throwOnFailure(result);
        // All three conditions must hold. For example, Connecting with connected list [] and scan
        // error null proceeds. Any connected device, any non-null scan error or any other status
        // leaves every state untouched.
        if (this.$status == AddDeviceStep.Connecting && ((List) this.$deviceName$delegate$2.getValue()).isEmpty() && this.$scanError$delegate$1.getValue() == null) {
            if (!((List) this.$deviceName$delegate$1.getValue()).isEmpty()) {
                // first cannot throw here because the list was just checked to be non-empty. For
                // example, found [A, B] sets the device name state to A.
                this.$deviceName$delegate.setValue(CollectionsKt.first((List) this.$deviceName$delegate$1.getValue()));
                this.$scanError$delegate.setValue(AddDeviceStep.Success);
            } else {
                // deviceFound must hold a UniDevice or null. When it is null, the error state is
                // set to null rather than to a name.
                UniDevice device = (UniDevice) this.$deviceFound$delegate.getValue();
                this.$error$delegate.setValue(device != null ? device.getName() : null);
                // Clearing the step state on this path means no step is shown, rather than
                // Success, when nothing was found.
                this.$scanError$delegate.setValue(null);
            }
        }
        return Unit.INSTANCE;
    }
}
