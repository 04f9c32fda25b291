/*
 * Registers the shared UniLocationManager for "network" and "passive" location updates, skipping
 * any provider the system lacks or that its flag marks as already requested. It shares
 * networkRequested with GpsUpdateCoroutine, so whichever of the two runs first registers the
 * network provider and the other skips it.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class NetworkUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UniLocationManager service;

    public NetworkUpdateCoroutine(UniLocationManager uniLocationManager, Continuation continuation2) {
        super(2, continuation2);
        this.service = uniLocationManager;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new NetworkUpdateCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((NetworkUpdateCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        if (this.service.locationManager.getProvider("network") != null && !this.service.networkRequested) {
            // Same 30,000 ms and 2,000 m thresholds as the GPS request; the service itself
            // receives the resulting updates.
            this.service.locationManager.requestLocationUpdates("network", 30000, 2000.0f, this.service, null);
            this.service.networkRequested = true;
        }
        if (this.service.locationManager.getProvider("passive") != null && !this.service.passiveRequested) {
            this.service.locationManager.requestLocationUpdates("passive", 30000, 2000.0f, this.service, null);
            // Set only after the request returns, so a request that throws leaves the flag false
            // for a later retry.
            this.service.passiveRequested = true;
        }
        return Unit.INSTANCE;
    }
}
