/*
 * Handles a permission request result. The Boolean grant flag becomes Granted or Denied and goes
 * to the store setter chosen by kind: 0 for location, 1 for Bluetooth, any other value for
 * notifications. The pending state is then cleared.
 */
package app.onboarding3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import onboarding.PermissionStatus;

import onboarding2.OnboardingStore;

public final class PermissionResultHandler implements Function1 {
    public final OnboardingStore permissionHandler;
    public final MutableState pendingState;
    public final int kind;

    public PermissionResultHandler(OnboardingStore permissionHandler, MutableState pendingState, int kind) {
        this.kind = kind;
        this.permissionHandler = permissionHandler;
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke(Object result) {
        int kind = this.kind;
        // The result must be a non-null Boolean; unboxing null throws before any state is changed.
        boolean granted = ((Boolean) result).booleanValue();
        PermissionStatus permissionStatus;
        switch (kind) {
            case 0:
                permissionStatus = granted ? PermissionStatus.Granted : PermissionStatus.Denied;
                this.permissionHandler.setLocationPermission(permissionStatus);
                // In every branch the pending state is reset to null only after the store holds
                // the new status.
                this.pendingState.setValue(null);
                return Unit.INSTANCE;
            case 1:
                permissionStatus = granted ? PermissionStatus.Granted : PermissionStatus.Denied;
                this.permissionHandler.setBluetoothPermission(permissionStatus);
                this.pendingState.setValue(null);
                return Unit.INSTANCE;
            default:
                permissionStatus = granted ? PermissionStatus.Granted : PermissionStatus.Denied;
                this.permissionHandler.setNotificationPermission(permissionStatus);
                this.pendingState.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
