package app.science.ui;

import kotlinx.coroutines.CoroutineScope;

import app.suspend2.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.intrinsics2.CoroutineSingletons;
import app.location2.NetworkTimeSync;
import app.location2.UniLocationManager;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

/**
 * Coroutine body that records the science screen view and starts location and network time
 * updates. It has no suspension point.
 */
public final class AppStartupTask extends SuspendLambda2 implements TwoArgFunction {
    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // The scope argument is not kept. Each call builds a new task bound only to completion.
        return new AppStartupTask(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AppStartupTask task = (AppStartupTask) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        // There is no suspension point, so running the body inline and returning Unit gives the
        // same result as a resumed coroutine.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Checked before any side effect, so a failed result skips the tracking and both requests.
        EvUtils.throwIfFailure(result);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.SCIENCE);
        ((UniLocationManager) UniLocationManager.STATE.value()).requestLocation();
        ((NetworkTimeSync) NetworkTimeSync.STATE.value()).refresh(false);
        return UnitValue.INSTANCE;
    }

    public AppStartupTask(int arity, Continuation2 completion) {
        super(arity, completion);
    }
}
