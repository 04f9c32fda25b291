/*
 * Callback that launches a system intent through a ManagedActivityResultLauncher. The variant
 * chooses the intent action: location source settings, the Wi-Fi panel, the internet connectivity
 * panel or the Bluetooth enable request. Whatever comes back is handled by the launcher's result
 * callback, not here.
 */
package app.onboarding;

import android.content.Intent;

import androidx.activity.compose.ManagedActivityResultLauncher;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SettingsLauncher implements Function0 {
    public final int variant;
    public final ManagedActivityResultLauncher launcher;

    public SettingsLauncher(ManagedActivityResultLauncher managedActivityResultLauncher, int i) {
        this.variant = i;
        this.launcher = managedActivityResultLauncher;
    }

    @Override
    public final Object invoke() {
        String str;
        ManagedActivityResultLauncher launcher = this.launcher;
        // Variants 0 and 1, and any value above 4 or below 0, all open location source settings.
        switch (this.variant) {
            case 0: 
                str = "android.settings.LOCATION_SOURCE_SETTINGS";
                break;
            case 1: 
                str = "android.settings.LOCATION_SOURCE_SETTINGS";
                break;
            case 2: 
                str = "android.settings.panel.action.WIFI";
                break;
            case 3: 
                str = "android.settings.panel.action.INTERNET_CONNECTIVITY";
                break;
            case 4: 
                str = "android.bluetooth.adapter.action.REQUEST_ENABLE";
                break;
            default: 
                str = "android.settings.LOCATION_SOURCE_SETTINGS";
            }
        // The intent carries only the action string, with no data or extras.
        Intent intent = new Intent(str);
        launcher.launch(intent);
        return Unit.INSTANCE;
    }
}
