/*
 * Delivers the service's most recent GeoLocation to every registered LocationObserver. Under the
 * listener list's lock it reads lastLocation once; when that is null nothing is sent, otherwise
 * each observer's onLocation receives the same object in list order.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.util.GeoLocation;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LocationDispatchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Source of both the observer list and the last fix; create copies it into every launched
     * instance.
     */
    public final UniLocationManager service;

    public LocationDispatchCoroutine(UniLocationManager uniLocationManager, Continuation continuation2) {
        super(2, continuation2);
        this.service = uniLocationManager;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new LocationDispatchCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((LocationDispatchCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        ArrayList<LocationObserver> arrayList = this.service.listeners;
        synchronized (arrayList) {
            // Read once into a local, so the value checked for null is exactly the one every
            // observer receives.
            GeoLocation geoLocation = this.service.lastLocation;
            if (geoLocation != null) {
                Iterator<LocationObserver> iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    // Callbacks run while the lock is held, so a slow observer delays the rest and
                    // one that throws ends delivery for those after it.
                    iterator.next().onLocation(geoLocation);
                }
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
    }
}
