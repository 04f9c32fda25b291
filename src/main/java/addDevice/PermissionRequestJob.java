/*
 * Coroutine body that either starts a device scan or asks for permissions. When run, it tests the
 * captured permission names against the context with AddDeviceScreenKt.hasPermissions. If the
 * check passes, it calls startScan with the captured scope, permission state, devices store and
 * visibility state. Otherwise it launches the captured result launcher with those same names.
 */
package addDevice;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.devices.DevicesStateStore;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PermissionRequestJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String[] permissions;
    public final MutableState permissionState;
    public final CoroutineScope scope;
    public final ManagedActivityResultLauncher permissionLauncher;
    public final Context context;
    public final DevicesStateStore owner;
    public final MutableState visibilityState;

    public PermissionRequestJob(ManagedActivityResultLauncher permissionLauncher, String[] permissions, Context context, CoroutineScope scope, MutableState permissionState, DevicesStateStore owner, MutableState visibilityState, Continuation continuation) {
        super(2, continuation);
        this.permissionLauncher = permissionLauncher;
        this.permissions = permissions;
        this.context = context;
        this.scope = scope;
        this.permissionState = permissionState;
        this.owner = owner;
        this.visibilityState = visibilityState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Passes all seven captured values on, so a restarted run sees the same launcher,
        // permission names and state holders.
        return new PermissionRequestJob(this.permissionLauncher, this.permissions, this.context, this.scope, this.permissionState, this.owner, this.visibilityState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PermissionRequestJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String[] strArr = this.permissions;
        if (AddDeviceScreenKt.hasPermissions(this.context, strArr)) {
            // Scan start and permission request exclude each other: exactly one of them happens
            // per run.
            AddDeviceScreenKt.startScan(this.scope, this.permissionState, this.owner, this.visibilityState);
        } else {
            // The launcher receives the very array that was checked above, so the request covers
            // exactly the names that were tested.
            this.permissionLauncher.launch(strArr);
        }
        return Unit.INSTANCE;
    }
}
