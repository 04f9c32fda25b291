/*
 * Moves a map marker state to a captured position when the coroutine runs. create and invoke copy
 * the marker state and position into a new instance and run it to completion. Nothing suspends, so
 * the position is set before invoke returns.
 */
package app.ui.location;

import com.google.android.gms.maps.model.LatLng;

import kotlin.Unit;

import com.google.maps.android.compose.MarkerState;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;


import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/** Moves the pin holder's state to the given position. */
public final class PinUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LatLng pinLocation;

    public final MarkerState pinHolder;

    /**
     * The marker state comes first and the position second, the reverse of the field order.
     */
    public PinUpdateTask(MarkerState latLngState, LatLng latLng, Continuation continuation2) {
        super(2, continuation2);
        this.pinHolder = latLngState;
        this.pinLocation = latLng;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new PinUpdateTask(this.pinHolder, this.pinLocation, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PinUpdateTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LatLng location = this.pinLocation;
        // Setting the position on the marker state is what moves the pin. Every run applies the
        // same LatLng.
        this.pinHolder.setPosition(location);
        return Unit.INSTANCE;
    }
}
