/*
 * Wraps a binder returned by getMapView, passing the binder and descriptor to its base class.
 */
package app.util2;

import android.os.IBinder;

import com.google.android.gms.internal.maps.zza;

public final class MapViewDelegateProxy extends zza {
    public MapViewDelegateProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
