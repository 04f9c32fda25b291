package app.observation.ui2;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.SuspendLambda2;
import app.coroutine.intrinsics.SuspendMarker;
import app.coroutine2.Continuation2;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

/**
 * Coroutine body that reports the OBSERVATION screen to the analytics tracker.
 */
public final class ObserveStartCoroutine extends SuspendLambda2 implements TwoArgFunction {


    public ObserveStartCoroutine(int i, Continuation2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Arity 2 is fixed here to match the two-argument invoke, whatever value the original was
        // built with.
        return new ObserveStartCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ObserveStartCoroutine coroutine = (ObserveStartCoroutine)create((CoroutineScope)obj, (Continuation2)obj2);
        UnitValue sNoValue = UnitValue.INSTANCE;
        coroutine.invokeSuspend(sNoValue);
        return sNoValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // No suspension point, so the event is sent within the first invokeSuspend call.
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.Companion.getInstance(), AnalyticsScreen.OBSERVATION);
        return UnitValue.INSTANCE;
    }
}
