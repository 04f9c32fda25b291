package app.location2;

import app.coroutine2.Continuation2;
import app2.UnitValue;
import coroutine.SuspendLambda2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Sets the tracker from the device wall clock. The body has no suspension point, so each launch
 * does exactly one update and returns.
 */
public final class ClockUpdateRepeatCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final NetworkTimeSync tracker;

    public ClockUpdateRepeatCoroutine(NetworkTimeSync networkTimeSync, Continuation2 continuation2) {
        this.tracker = networkTimeSync;
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation2) {
        return new ClockUpdateRepeatCoroutine(this.tracker, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ClockUpdateRepeatCoroutine)this.create((CoroutineScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure handed in on resume is rethrown here, so setNetworkTime is skipped.
        EvUtils.throwIfFailure(object);
        LocationProviderBase companion = NetworkTimeSync.STATE;
        // The time source is the device wall clock, not a network query.
        this.tracker.setNetworkTime(System.currentTimeMillis(), false);
        return UnitValue.INSTANCE;
    }
}
