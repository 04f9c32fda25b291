/*
 * Coroutine body that restarts the device scan once Bluetooth returns. While the scan error is a
 * BluetoothOffState, it sets the scanResult flag. On a later run with any other error and the flag
 * still set, it clears the flag. Then, if the step is Failed and the remembered error is a
 * Disconnected, it logs and calls startScanOrRequestPermissions. The flag is the only link between
 * runs, so it must live in state that outlives each instance.
 */
package addDevice;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;

import app.bluetooth.gatt.BluetoothOffState;

import kotlin.jvm.functions.Function2;

import app.connection.Disconnected;

import kotlin.coroutines.Continuation;

import app.devices.DevicesStateStore;

import app.filelog.AppLogger;

import app.filelog.LogCategory;

import app.logging.MapHelpers;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ScanRestartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final CoroutineScope $scope;
    public final AddDeviceStep $status;
    public final MutableState $deviceFound$delegate;
    public final MutableState $deviceName$delegate;
    public final State $deviceName$delegate$1;
    public final State $scanError$delegate$1;
    public final MutableState $scanResult$delegate;
    public final DevicesStateStore $viewModelState;
    public final ManagedActivityResultLauncher $launcher;
    public final String[] $permissions;

    /**
     * Parameter names do not all match their fields. deviceNameSource goes to
     * $deviceName$delegate$1 and deviceName to $deviceName$delegate. create passes fields back in
     * this parameter order.
     */
    public ScanRestartCoroutine(AddDeviceStep status, State scanError, MutableState scanResult, MutableState deviceFound, State deviceNameSource, DevicesStateStore viewModelState, ManagedActivityResultLauncher launcher, String[] permissions, Context context, CoroutineScope scope, MutableState deviceName, Continuation completion) {
        super(2, completion);
        this.$status = status;
        this.$scanError$delegate$1 = scanError;
        this.$scanResult$delegate = scanResult;
        this.$deviceFound$delegate = deviceFound;
        this.$deviceName$delegate$1 = deviceNameSource;
        this.$viewModelState = viewModelState;
        this.$launcher = launcher;
        this.$permissions = permissions;
        this.$context = context;
        this.$scope = scope;
        this.$deviceName$delegate = deviceName;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Recreates the body with the same captured states and the new completion, keeping the
        // constructor's parameter order.
        return new ScanRestartCoroutine(this.$status, this.$scanError$delegate$1, this.$scanResult$delegate, this.$deviceFound$delegate, this.$deviceName$delegate$1, this.$viewModelState, this.$launcher, this.$permissions, this.$context, this.$scope, this.$deviceName$delegate, completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Casts the arguments, builds a fresh instance through create and runs it once with Unit.
        return ((ScanRestartCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume. invoke passes Unit, so it does not throw on that path.
        ResultKt.throwOnFailure(result);
        if (this.$scanError$delegate$1.getValue() instanceof BluetoothOffState) {
            // Remember that the adapter was off so the scan can restart once it is back on.
            this.$scanResult$delegate.setValue(Boolean.TRUE);
        } else if (((Boolean) this.$scanResult$delegate.getValue()).booleanValue()) {
            // scanResult must hold a Boolean, never null, for the cast above. The flag is cleared
            // before the status check, so a restart is tried at most once per off-and-on cycle.
            // For example, off sets it true; the next run with status Scanning clears it and
            // restarts nothing.
            this.$scanResult$delegate.setValue(Boolean.FALSE);
            if (this.$status == AddDeviceStep.Failed) {
                // The error comes from deviceFound first and falls back to deviceNameSource only
                // when that is null.
                Object error = this.$deviceFound$delegate.getValue();
                if (error == null) {
                    error = this.$deviceName$delegate$1.getValue();
                }
                // Only a Disconnected error triggers the restart. Any other value, including null
                // from both states, leaves the scan alone.
                if (error instanceof Disconnected) {
                    MapHelpers.logInfo(AppLogger.INSTANCE, "[AddDeviceScreen] Bluetooth came back on, restarting scan", LogCategory.General);
                    // $deviceName$delegate goes into the slot that startScanOrRequestPermissions
                    // takes for the scan error, the same position PermissionAction fills with its
                    // scan error state.
                    AddDeviceScreenKt.startScanOrRequestPermissions(this.$viewModelState, this.$launcher, this.$permissions, this.$context, this.$deviceFound$delegate, this.$deviceName$delegate, this.$scope);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
