package app.location2;

import app.coroutine2.Continuation2;
import app2.UnitValue;
import coroutine.SuspendLambda2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Registers the manager for network and passive provider updates. A flag guards each one, so
 * repeat launches add nothing.
 */
public final class NetworkUpdateCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final UniLocationManager service;

    public NetworkUpdateCoroutine(UniLocationManager uniLocationManager, Continuation2 continuation2) {
        this.service = uniLocationManager;
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation2) {
        return new NetworkUpdateCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((NetworkUpdateCoroutine)this.create((CoroutineScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(object);
        // networkRequested is the same flag GpsUpdateCoroutine sets, so the network provider is
        // never registered twice.
        if (this.service.locationManager.getProvider("network") != null && !this.service.networkRequested) {
            this.service.locationManager.requestLocationUpdates("network", 30000, 2000.0f, this.service, null);
            this.service.networkRequested = true;
        }
        // An absent passive provider returns null here and is skipped rather than throwing.
        if (this.service.locationManager.getProvider("passive") != null && !this.service.passiveRequested) {
            // Same limits as the other providers: 30000 ms and 2000 m. Callbacks go to the calling
            // thread's Looper.
            this.service.locationManager.requestLocationUpdates("passive", 30000, 2000.0f, this.service, null);
            this.service.passiveRequested = true;
        }
        return UnitValue.INSTANCE;
    }
}
