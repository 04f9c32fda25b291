/*
 * Suspend block run in a coroutine scope that seeds the store's permissionState with the
 * permission value the LocationTracker holds right now. It copies the value once and does not keep
 * listening, so later changes on the tracker are not picked up by this block.
 */
package app.location3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.holder.ValueHolder;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import app.location.LocationTracker;
import app.ui.scaffold.EvUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class LocationStateInitTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ValueHolder requester;
    public final LocationStore store;

    public LocationStateInitTask(ValueHolder locationTracker, LocationStore locationStore, Continuation continuation) {
        super(2, continuation);
        this.requester = locationTracker;
        this.store = locationStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LocationStateInitTask(this.requester, this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocationStateInitTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // requester's target is cast to LocationTracker, so any other target type throws
        // ClassCastException here. asStateFlow only wraps the flow read-only, so getValue returns
        // the tracker's current value.
        this.store.permissionState.setValue(FlowKt.asStateFlow(((LocationTracker) this.requester.target).permissionState).getValue());
        return Unit.INSTANCE;
    }
}
