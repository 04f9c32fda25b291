package app.location2;

import app.coroutine2.Continuation2;
import app2.UnitValue;
import coroutine.SuspendLambda2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Triggers one tracker refresh with false. The body never suspends, so it completes in a single
 * call.
 */
public final class TimeRefreshCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final NetworkTimeSync tracker;

    public TimeRefreshCoroutine(NetworkTimeSync networkTimeSync, Continuation2 continuation2) {
        this.tracker = networkTimeSync;
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation2) {
        return new TimeRefreshCoroutine(this.tracker, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((TimeRefreshCoroutine)this.create((CoroutineScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown, and the refresh is skipped.
        EvUtils.throwIfFailure(object);
        LocationProviderBase companion = NetworkTimeSync.STATE;
        this.tracker.refresh(false);
        return UnitValue.INSTANCE;
    }
}
