/*
 * No-argument callback whose behaviour is fixed by $r8$classId, which each constructor sets. Id 0
 * hands all captured values to startScanOrRequestPermissions. Id 1 clears the connection state,
 * the found device and the scan error, then starts a scan when permissions are held or launches
 * the permission request when they are not, and finally opens the Wi-Fi settings panel. The two
 * constructors take the same kinds of values in different orders, and that order alone picks the
 * branch.
 */
package addDevice;

import android.content.Context;
import android.content.Intent;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import app.devices.DevicesStateStore;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class PermissionAction implements Function0 {
    public final int $r8$classId;
    public final String[] $permissions;
    public final MutableState $scanError$delegate;
    public final CoroutineScope $scope;
    public final DevicesStateStore $viewModelState;
    public final Context context;
    public final MutableState deviceFound$delegate;
    public final ManagedActivityResultLauncher launcher;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any id other than 0 takes the default branch. The constructors only ever set 0 or 1.
        switch (this.$r8$classId) {
            case 0:
                AddDeviceScreenKt.startScanOrRequestPermissions(this.$viewModelState, this.launcher, this.$permissions, this.context, this.deviceFound$delegate, this.$scanError$delegate, this.$scope);
                return Unit.INSTANCE;
            default:
                DevicesStateStore devicesStateStore = this.$viewModelState;
                // All three states are cleared before the permission check, so both the scan path
                // and the request path start without earlier results or errors.
                devicesStateStore.connectionState.setValue(null);
                this.deviceFound$delegate.setValue(null);
                this.$scanError$delegate.setValue(null);
                // The check uses the same permission array that the launcher would request. On
                // false, no scan starts here.
                boolean hasPermissions = AddDeviceScreenKt.hasPermissions(this.context, this.$permissions);
                if (hasPermissions) {
                    AddDeviceScreenKt.startScan(this.$scope, this.$scanError$delegate, devicesStateStore, this.deviceFound$delegate);
                } else {
                    this.launcher.launch(this.$permissions);
                }
                // The Wi-Fi panel is opened on both paths, after the scan or the permission
                // request has been set off.
                this.context.startActivity(new Intent("android.settings.panel.action.WIFI"));
                return Unit.INSTANCE;
        }
    }

    /**
     * Sets id 0. deviceFound comes before context in this signature, which distinguishes it from
     * the other constructor.
     */
    public PermissionAction(DevicesStateStore viewModelState, ManagedActivityResultLauncher launcher, String[] permissions, MutableState deviceFound, Context context, CoroutineScope scope, MutableState scanError) {
        this.$r8$classId = 0;
        this.$viewModelState = viewModelState;
        this.launcher = launcher;
        this.$permissions = permissions;
        this.deviceFound$delegate = deviceFound;
        this.context = context;
        this.$scope = scope;
        this.$scanError$delegate = scanError;
    }

    /**
     * Sets id 1. Here context comes before deviceFound, and scanError before scope.
     */
    public PermissionAction(DevicesStateStore viewModelState, ManagedActivityResultLauncher launcher, String[] permissions, Context context, MutableState deviceFound, MutableState scanError, CoroutineScope scope) {
        this.$r8$classId = 1;
        this.$viewModelState = viewModelState;
        this.launcher = launcher;
        this.$permissions = permissions;
        this.context = context;
        this.deviceFound$delegate = deviceFound;
        this.$scanError$delegate = scanError;
        this.$scope = scope;
    }
}
