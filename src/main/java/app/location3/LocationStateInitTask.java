package app.location3;

import app2.UnitValue;
import coroutine.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import app.holder.ValueHolder;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import app.location.LocationTracker;
import app.ui.scaffold.EvUtils;
import suspension.SuspendLambda2;

/**
 * Suspend task that seeds the store's permissionState from the tracker's current permission state.
 */
public final class LocationStateInitTask extends SuspendLambda2 implements TwoArgFunction {
    public final ValueHolder requester;
    public final LocationStore store;

    public LocationStateInitTask(ValueHolder locationTracker, LocationStore locationStore, Continuation2 continuation) {
        super(2, continuation);
        this.requester = locationTracker;
        this.store = locationStore;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new LocationStateInitTask(this.requester, this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocationStateInitTask) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // requester.target must be a LocationTracker, or this cast throws. Only one snapshot value
        // is copied, and later changes are not followed by this task.
        this.store.permissionState.setValue(FlowKt.asStateFlow(((LocationTracker) this.requester.target).permissionState).getValue());
        return UnitValue.INSTANCE;
    }
}
