/*
 * Turns one GeoLocation into an address: it asks Android's Geocoder, built on the manager's
 * context, for at most one Address near the captured latitude and longitude, then hands any
 * non-null result list to handleGeocodeResults. getFromLocation is a blocking lookup, so the body
 * holds its thread until the lookup answers or fails.
 */
package app.location2;

import android.location.Address;
import android.location.Geocoder;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.util.GeoLocation;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ReverseGeocodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UniLocationManager service;
    /**
     * Coordinates to look up; create copies both this and the service, so the launched instance
     * targets the same pair.
     */
    public final GeoLocation location;

    public ReverseGeocodeCoroutine(UniLocationManager uniLocationManager, GeoLocation geoLocation, Continuation continuation2) {
        super(2, continuation2);
        this.service = uniLocationManager;
        this.location = geoLocation;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new ReverseGeocodeCoroutine(this.service, this.location, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ReverseGeocodeCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        UniLocationManager uniLocationManager = this.service;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        // Any exception from the lookup or from handleGeocodeResults is caught and ignored, so the
        // coroutine always completes with Unit.
        try {
            // A maximum of 1 result; an empty list is still passed on, so handleGeocodeResults
            // sees zero entries in that case.
            List<Address> list = new Geocoder(uniLocationManager.context).getFromLocation(this.location.latitude, this.location.longitude, 1);
            if (list != null) {
                uniLocationManager.handleGeocodeResults(list);
            }
        } catch (Exception exception) {
            // empty catch block
        }
        return Unit.INSTANCE;
    }
}
