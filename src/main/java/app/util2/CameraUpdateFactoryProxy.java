/*
 * Wraps a binder returned by getCameraUpdateFactory, passing the binder and descriptor string to
 * its base class.
 */
package app.util2;

import android.os.IBinder;

import com.google.android.gms.internal.maps.zza;

public final class CameraUpdateFactoryProxy extends zza {
    public CameraUpdateFactoryProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
