/*
 * Wraps a StreetViewDelegateProxy and turns each map operation into one remote call. The caller
 * fills a Parcel obtained from zza() and sends it with an integer code. zzc is used when no answer
 * is needed, and zzJ when a reply Parcel must be read and then recycled. Every method catches the
 * checked RemoteException and rethrows it as the unchecked RuntimeRemoteException. Only uiSettings
 * is cached between calls, while projections and markers are wrapped anew each time.
 */
package mivelor;

import app.holder.MapController;
import app.holder.ValueHolder;

import app.util2.ProjectionDelegateProxy;
import app.util2.StreetViewDelegateProxy;
import app.util2.UiSettingsDelegateProxy;

import mapmodel.MapMarker;
import mapmodel.MarkerOptions;
import mapmodel.AlternateMapMarker;

import wrapping.WrappedObject;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.I_2;
import com.google.android.gms.internal.maps.zzai;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.HashMap;

public final class MapDelegate {
    public final StreetViewDelegateProxy delegate;
    /**
     * Filled on the first getUiSettings call and returned unchanged after that.
     */
    public ValueHolder uiSettings;

    public MapDelegate(StreetViewDelegateProxy delegate2) {
        new HashMap<>();
        new HashMap<>();
        I_2.j(delegate2);
        this.delegate = delegate2;
    }

    public final void clear() {
        try {
            this.delegate.zzc(8, this.delegate.zza());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The reply is decoded with CameraPosition.CREATOR and recycled before the position is
     * returned.
     */
    public final CameraPosition getCameraPosition() {
        try {
            Parcel reply = this.delegate.zzJ(1, this.delegate.zza());
            CameraPosition cameraPosition = (CameraPosition) zzc.zza(reply, CameraPosition.CREATOR);
            reply.recycle();
            return cameraPosition;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final MapController getProjection() {
        try {
            Parcel reply = this.delegate.zzJ(26, this.delegate.zza());
            // A null binder leaves projectionDelegate null, and the returned MapController then
            // wraps null.
            IBinder binder = reply.readStrongBinder();
            ProjectionDelegateProxy projectionDelegate = null;
            if (binder != null) {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
                // queryLocalInterface returns the in-process implementation when there is one;
                // otherwise the binder is wrapped in a new proxy for the named interface.
                projectionDelegate = localInterface instanceof ProjectionDelegateProxy ? (ProjectionDelegateProxy) localInterface : new ProjectionDelegateProxy(binder, "com.google.android.gms.maps.internal.IProjectionDelegate");
            }
            reply.recycle();
            // A new MapController is built on every call, unlike getUiSettings, which caches its
            // holder.
            return new MapController(projectionDelegate, 7);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final ValueHolder getUiSettings() {
        try {
            // Only the first call queries the remote side. Even a holder wrapping a null delegate
            // is cached, so later calls do not ask again.
            if (this.uiSettings == null) {
                Parcel reply = this.delegate.zzJ(25, this.delegate.zza());
                IBinder binder = reply.readStrongBinder();
                UiSettingsDelegateProxy uiSettingsDelegate = null;
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                    uiSettingsDelegate = localInterface instanceof UiSettingsDelegateProxy ? (UiSettingsDelegateProxy) localInterface : new UiSettingsDelegateProxy(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
                }
                reply.recycle();
                this.uiSettings = new ValueHolder(uiSettingsDelegate, 9);
            }
            return this.uiSettings;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setInfoWindowAdapter(final InfoWindowAdapter infoWindowAdapter) {
        try {
            // Passing null writes a null listener under the same code, 33, which clears the
            // adapter instead of installing one.
            if (infoWindowAdapter == null) {
                StreetViewDelegateProxy proxy = this.delegate;
                Parcel data = proxy.zza();
                zzc.zzg(data, null);
                proxy.zzc(33, data);
                return;
            }
            final StreetViewDelegateProxy proxy2 = this.delegate;
            // ListenerWrapper adapts the local adapter so it can be written into the Parcel by
            // zzc.zzg.
            ListenerWrapper wrapper = new ListenerWrapper(infoWindowAdapter);
            Parcel data2 = proxy2.zza();
            zzc.zzg(data2, wrapper);
            proxy2.zzc(33, data2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setMapId(String str) {
        try {
            StreetViewDelegateProxy proxy = this.delegate;
            Parcel data = proxy.zza();
            // The map id string is written straight into the Parcel with no wrapper, and no reply
            // is read.
            data.writeString(str);
            proxy.zzc(61, data);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setMapLoadedCallback(final ValueHolder valueHolder) {
        try {
            final StreetViewDelegateProxy proxy = this.delegate;
            // The holder's target, not the holder itself, is sent, and it must be a WrappedObject
            // or the cast fails.
            WrappedObject target = (WrappedObject) valueHolder.target;
            Parcel data = proxy.zza();
            zzc.zzg(data, target);
            proxy.zzc(4, data);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnInfoWindowClickListener(final OnInfoWindowClickListener onInfoWindowClickListener) {
        try {
            // Same null-clears pattern as setInfoWindowAdapter, using code 32.
            if (onInfoWindowClickListener == null) {
                StreetViewDelegateProxy proxy = this.delegate;
                Parcel data = proxy.zza();
                zzc.zzg(data, null);
                proxy.zzc(32, data);
                return;
            }
            final StreetViewDelegateProxy proxy2 = this.delegate;
            ListenerWrapper wrapper = new ListenerWrapper(onInfoWindowClickListener);
            Parcel data2 = proxy2.zza();
            zzc.zzg(data2, wrapper);
            proxy2.zzc(32, data2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnInfoWindowLongClickListener(final OnInfoWindowLongClickListener onInfoWindowLongClickListener) {
        try {
            // Same null-clears pattern, using code 84 for the long-click listener.
            if (onInfoWindowLongClickListener == null) {
                StreetViewDelegateProxy proxy = this.delegate;
                Parcel data = proxy.zza();
                zzc.zzg(data, null);
                proxy.zzc(84, data);
                return;
            }
            final StreetViewDelegateProxy proxy2 = this.delegate;
            ListenerWrapper wrapper = new ListenerWrapper(onInfoWindowLongClickListener);
            Parcel data2 = proxy2.zza();
            zzc.zzg(data2, wrapper);
            proxy2.zzc(84, data2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final MapMarker addMarker(MarkerOptions markerOptions) {
        try {
            Parcel data = this.delegate.zza();
            zzc.zze(data, markerOptions);
            // The marker options go out with zzc.zze and come back as a binder, which zzai.zzb
            // turns into a marker delegate.
            Parcel reply = this.delegate.zzJ(11, data);
            zzaj markerDelegate = zzai.zzb(reply.readStrongBinder());
            // The reply is recycled before the null check, so it is released on both return paths.
            reply.recycle();
            if (markerDelegate == null) {
                // A null delegate from the remote side yields a null marker rather than an
                // exception.
                return null;
            }
            // markerType 1 selects AlternateMapMarker; any other value, for example 0, gives a
            // plain MapMarker.
            if (markerOptions.markerType == 1) {
                return new AlternateMapMarker(markerDelegate);
            }
            return new MapMarker(markerDelegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMarkerClickListener(final OnMarkerClickListener onMarkerClickListener) {
        try {
            // Same null-clears pattern, using code 30 for marker clicks.
            if (onMarkerClickListener == null) {
                StreetViewDelegateProxy proxy = this.delegate;
                Parcel data = proxy.zza();
                zzc.zzg(data, null);
                proxy.zzc(30, data);
                return;
            }
            final StreetViewDelegateProxy proxy2 = this.delegate;
            ListenerWrapper wrapper = new ListenerWrapper(onMarkerClickListener);
            Parcel data2 = proxy2.zza();
            zzc.zzg(data2, wrapper);
            proxy2.zzc(30, data2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMarkerDragListener(final OnMarkerDragListener onMarkerDragListener) {
        try {
            // Same null-clears pattern, using code 31; the ListenerWrapper is built around the
            // drag listener.
            if (onMarkerDragListener == null) {
                StreetViewDelegateProxy proxy = this.delegate;
                Parcel data = proxy.zza();
                zzc.zzg(data, null);
                proxy.zzc(31, data);
                return;
            }
            final StreetViewDelegateProxy proxy2 = this.delegate;
            ListenerWrapper wrapper = new ListenerWrapper(onMarkerDragListener);
            Parcel data2 = proxy2.zza();
            zzc.zzg(data2, wrapper);
            proxy2.zzc(31, data2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
