/*
 * Binder proxy that forwards its binder and descriptor string unchanged to its base class.
 */
package app.util2;

import android.os.IBinder;

import com.google.android.gms.internal.maps.zza;

public final class UiSettingsDelegateProxy extends zza {
    public UiSettingsDelegateProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
