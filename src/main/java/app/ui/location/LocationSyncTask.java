/*
 * On each run, copies the latest known location into two Compose states, but only while the
 * enabled state is true. It reads the location flow's current value once rather than collecting
 * it, so later location updates need another run. create and invoke only copy the captured store
 * and states into a new instance and run it; the body never suspends.
 */
package app.ui.location;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.location3.UserContextStore;

import kotlin.Unit;

import app.data.geo.UniLocation;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/** When enabled, copies the current location into the latitude and longitude states. */
public final class LocationSyncTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState latitudeState;

    public final MutableState longitudeState;

    public final State isEnabled;

    public final UserContextStore viewModel;
    /**
     * Arguments come in the order store, enabled state, latitude state, longitude state. Swapping
     * the two MutableState arguments would compile and silently swap the coordinates.
     */
    public LocationSyncTask(UserContextStore userContextStore, State state, MutableState mutableState, MutableState mutableState2, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = userContextStore;
        this.isEnabled = state;
        this.latitudeState = mutableState;
        this.longitudeState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new LocationSyncTask(this.viewModel, this.isEnabled, this.latitudeState, this.longitudeState, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocationSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The value is cast to Boolean, so the enabled state must hold a Boolean.
        if (((Boolean) this.isEnabled.getValue()).booleanValue()) {
            UniLocation loc = (UniLocation) this.viewModel.getLocationFlow().getValue();
            // With no location yet, both states keep their previous values.
            if (loc != null) {
                // Both coordinates are read from the same snapshot object, so they describe one
                // location.
                this.latitudeState.setValue(new Double(loc.getLatitude()));
                this.longitudeState.setValue(new Double(loc.getLongitude()));
            }
        }
        return Unit.INSTANCE;
    }
}
