package ui.login.view;

import app.coroutine2.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import app.discovery.AnalyticsTracker;
import app.intrinsics.CoroutineSingletons;
import app.lambda.SuspendLambda2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Logs the main login screen view once per launch. With no suspension point, invokeSuspend returns
 * Unit directly.
 */
public final class MainLoginLogger extends SuspendLambda2 implements TwoArgFunction {
    public MainLoginLogger(int i, Continuation2 completion) {
        super(i, completion);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // Nothing is captured, so create only needs the new completion.
        return new MainLoginLogger(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainLoginLogger) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.getValue()).logScreen("screen_main_login");
        return UnitValue.INSTANCE;
    }
}
