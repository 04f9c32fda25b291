package app.location2;

import app.coroutine2.Continuation2;
import app2.UnitValue;
import coroutine.SuspendLambda2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import app.ui.scaffold.EvUtils;
import app.util.GeoLocation;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;

/**
 * Pushes the manager's last known location to every observer. It does nothing until a first fix
 * exists.
 */
public final class LocationDispatchCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final UniLocationManager service;

    public LocationDispatchCoroutine(UniLocationManager uniLocationManager, Continuation2 continuation2) {
        this.service = uniLocationManager;
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation2) {
        return new LocationDispatchCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((LocationDispatchCoroutine)this.create((CoroutineScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(object);
        ArrayList<LocationObserver> arrayList = this.service.listeners;
        synchronized (arrayList) {
            // Read once into a local, so every observer in this pass gets the same fix.
            GeoLocation geoLocation = this.service.lastLocation;
            // Null means there is no fix yet, and no observer is called.
            if (geoLocation != null) {
                Iterator<LocationObserver> iterator = arrayList.iterator();
                // Editing the list from inside onLocation causes ConcurrentModificationException.
                while (iterator.hasNext()) {
                    iterator.next().onLocation(geoLocation);
                }
                return UnitValue.INSTANCE;
            }
            return UnitValue.INSTANCE;
        }
    }
}
