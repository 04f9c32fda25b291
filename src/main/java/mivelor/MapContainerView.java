/*
 * FrameLayout that owns a MapViewState and fills in its fields when constructed. The callback, an
 * empty pending-callback list, a back-reference to this view, the context and the GoogleMapOptions
 * are all set before any other use. onDestroy forwards a call through the state's delegate only
 * when that delegate has been assigned.
 */
package mivelor;

import app.observation.ActionHolder;

import lifecycle.LifecycleDelegate;

import android.content.Context;
import android.os.RemoteException;
import android.widget.FrameLayout;

import app.util2.MapViewDelegateProxy;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;

public final class MapContainerView extends FrameLayout {
    public final MapViewState mapController;

    public MapContainerView(Context context, GoogleMapOptions googleMapOptions) {
        super(context);
        MapViewState state = new MapViewState();
        this.mapController = state;
        state.callback = new ActionHolder(state, 26);
        state.pendingCallbacks = new ArrayList<>();
        state.container = this;
        state.context = context;
        state.options = googleMapOptions;
        // Makes the container consume touch events itself, as clickable views do.
        setClickable(true);
    }

    public final void onDestroy() {
        LifecycleDelegate delegate = (LifecycleDelegate) this.mapController.delegate;
        // When delegate is still null this method does nothing; otherwise its target must be a
        // MapViewDelegateProxy or the cast fails.
        if (delegate != null) {
            try {
                MapViewDelegateProxy viewDelegate = (MapViewDelegateProxy) delegate.target;
                viewDelegate.zzc(6, viewDelegate.zza());
            } catch (RemoteException e) {
                // The checked RemoteException is rethrown wrapped in the unchecked
                // RuntimeRemoteException, so onDestroy declares no exceptions.
                throw new RuntimeRemoteException(e);
            }
        }
    }
}
