package app.location2;

import app.coroutine2.Continuation2;
import app2.UnitValue;
import coroutine.SuspendLambda2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Sets the tracker's time from the device wall clock once. The body never suspends, so it finishes
 * in a single invokeSuspend call.
 */
public final class ClockUpdateOnceCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final NetworkTimeSync tracker;

    public ClockUpdateOnceCoroutine(NetworkTimeSync networkTimeSync, Continuation2 continuation2) {
        this.tracker = networkTimeSync;
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation2) {
        return new ClockUpdateOnceCoroutine(this.tracker, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ClockUpdateOnceCoroutine)this.create((CoroutineScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before any work is done.
        EvUtils.throwIfFailure(object);
        LocationProviderBase companion = NetworkTimeSync.STATE;
        // System.currentTimeMillis follows the device clock, so a user or system clock change
        // shows up here.
        this.tracker.setNetworkTime(System.currentTimeMillis(), false);
        return UnitValue.INSTANCE;
    }
}
