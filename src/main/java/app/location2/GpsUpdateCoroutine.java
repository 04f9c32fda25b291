/*
 * Registers the shared UniLocationManager as a listener for the "gps" and "network" location
 * providers, at most once each. A provider is requested only when the LocationManager reports it
 * exists and its flag on the service is still false, so repeated launches add no duplicate
 * registrations.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class GpsUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UniLocationManager service;

    public GpsUpdateCoroutine(UniLocationManager uniLocationManager, Continuation continuation2) {
        super(2, continuation2);
        this.service = uniLocationManager;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new GpsUpdateCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((GpsUpdateCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        if (this.service.locationManager.getProvider("gps") != null && !this.service.gpsRequested) {
            // Minimum 30,000 ms between updates and 2,000 m of movement; the null Looper means
            // callbacks arrive on the calling thread's looper.
            this.service.locationManager.requestLocationUpdates("gps", 30000, 2000.0f, this.service, null);
            // Set only after the request returns, so if it throws the flag stays false and a later
            // run tries again.
            this.service.gpsRequested = true;
        }
        if (this.service.locationManager.getProvider("network") != null && !this.service.networkRequested) {
            // This flag is shared with NetworkUpdateCoroutine, so whichever runs first registers
            // the network provider.
            this.service.locationManager.requestLocationUpdates("network", 30000, 2000.0f, this.service, null);
            this.service.networkRequested = true;
        }
        return Unit.INSTANCE;
    }
}
