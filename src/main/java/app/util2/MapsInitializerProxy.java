/*
 * Client-side binder proxy that asks a remote maps service for two further proxies. Each call
 * builds a request parcel, sends a transaction, reads one strong binder from the reply, turns it
 * into a local proxy, and recycles the reply before returning.
 */
package app.util2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.GoogleMapOptions;

import wrapper.DynamicObject;

public final class MapsInitializerProxy extends zza {
    public final MapViewDelegateProxy getMapView(DynamicObject wrappedContext, GoogleMapOptions googleMapOptions) {
        Parcel zza = zza();
        // The context wrapper is written before the options. Binder parcels are read in the order
        // they were written, so the two writes must stay in this sequence.
        zzc.zzg(zza, wrappedContext);
        zzc.zze(zza, googleMapOptions);
        Parcel zzJ = zzJ(3, zza);
        IBinder binder = zzJ.readStrongBinder();
        MapViewDelegateProxy mapViewDelegateFromBinder;
        if (binder == null) {
            mapViewDelegateFromBinder = null;
        } else {
            IInterface iInterfaceQueryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IMapViewDelegate");
            // queryLocalInterface returns a same-process object for this descriptor, or null for a
            // remote binder. Only a matching MapViewDelegateProxy is reused; anything else is
            // wrapped in a new proxy. A null reply binder yields null.
            if (!(iInterfaceQueryLocalInterface instanceof MapViewDelegateProxy)) {
                mapViewDelegateFromBinder = new MapViewDelegateProxy(binder, "com.google.android.gms.maps.internal.IMapViewDelegate");
            } else {
                mapViewDelegateFromBinder = (MapViewDelegateProxy) iInterfaceQueryLocalInterface;
            }
        }
        // The binder is read before the reply is recycled, since a recycled parcel must not be
        // read again.
        zzJ.recycle();
        return mapViewDelegateFromBinder;
    }

    public final CameraUpdateFactoryProxy getCameraUpdateFactory() {
        // Sends transaction code 4 with an empty request; the reply is handled the same way as in
        // getMapView.
        Parcel zzJ = zzJ(4, zza());
        IBinder binder = zzJ.readStrongBinder();
        CameraUpdateFactoryProxy cameraUpdateFactoryDelegateFromBinder;
        if (binder == null) {
            cameraUpdateFactoryDelegateFromBinder = null;
        } else {
            IInterface iInterfaceQueryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            if (!(iInterfaceQueryLocalInterface instanceof CameraUpdateFactoryProxy)) {
                cameraUpdateFactoryDelegateFromBinder = new CameraUpdateFactoryProxy(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            } else {
                cameraUpdateFactoryDelegateFromBinder = (CameraUpdateFactoryProxy) iInterfaceQueryLocalInterface;
            }
        }
        zzJ.recycle();
        return cameraUpdateFactoryDelegateFromBinder;
    }

    public MapsInitializerProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
