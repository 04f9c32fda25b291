package app.observation.ui2;

import app.coroutine2.Continuation2;
import app.coroutine2.CoroutineSingletons;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

/**
 * Records the observation screen with the analytics tracker once per start.
 */
public final class ObservationCoroutine extends SuspendLambda2 implements TwoArgFunction {

    /**
     * The arity comes from the caller, but create always passes 2.
     */
    public ObservationCoroutine(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ObservationCoroutine(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the sibling coroutines, invoke returns whatever invokeSuspend returns. Here that
        // is always the unit value.
        return ((ObservationCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.OBSERVATION);
        return UnitValue.INSTANCE;
    }
}
