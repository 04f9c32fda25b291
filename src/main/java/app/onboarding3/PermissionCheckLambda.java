/*
 * Coroutine body that reads the current grant state of the location, Bluetooth-connect and
 * notification permissions and writes each into the OnboardingStore. It runs straight through
 * without suspending: invoke builds a fresh copy through create and calls invokeSuspend once. A
 * granted permission becomes Granted and any other becomes Pending, never Denied. Where the API
 * level lacks a permission, that permission is recorded as Granted.
 */
package app.onboarding3;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import onboarding.PermissionStatus;

import onboarding2.OnboardingStore;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PermissionCheckLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OnboardingStore handler;
    public final Context context;

    public PermissionCheckLambda(OnboardingStore handler, Context context, Continuation continuation) {
        super(2, continuation);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PermissionCheckLambda(this.handler, this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call works on a new instance that reuses the captured store and context. The scope
        // argument is cast only to check its type, since create ignores it.
        PermissionCheckLambda permissionCheckLambda = (PermissionCheckLambda) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        permissionCheckLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        // checkSelfPermission returns 0 when the permission is granted. Any other result,
        // including a permission the user refused earlier, maps to Pending here.
        PermissionStatus locationStatus = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 ? PermissionStatus.Granted : PermissionStatus.Pending;
        OnboardingStore onboardingStore = this.handler;
        onboardingStore.setLocationPermission(locationStatus);
        int sdkInt = Build.VERSION.SDK_INT;
        // Below these API levels the runtime permission does not exist and is treated as granted.
        if (sdkInt >= 31) {
            PermissionStatus bluetoothStatus;
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0) {
                bluetoothStatus = PermissionStatus.Granted;
            } else {
                bluetoothStatus = PermissionStatus.Pending;
            }
            onboardingStore.setBluetoothPermission(bluetoothStatus);
        } else {
            onboardingStore.setBluetoothPermission(PermissionStatus.Granted);
        }
        // POST_NOTIFICATIONS is checked only from API 33. On API 31, for example, the Bluetooth
        // status is read from the system while notifications are set straight to Granted.
        if (sdkInt >= 33) {
            onboardingStore.setNotificationPermission(ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0 ? PermissionStatus.Granted : PermissionStatus.Pending);
        } else {
            onboardingStore.setNotificationPermission(PermissionStatus.Granted);
        }
        return Unit.INSTANCE;
    }
}
