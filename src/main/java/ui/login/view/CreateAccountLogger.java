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
 * Coroutine body that logs the create-account screen view once per launch. invokeSuspend never
 * returns the suspended marker, so it finishes in one step.
 */
public final class CreateAccountLogger extends SuspendLambda2 implements TwoArgFunction {
    public CreateAccountLogger(int i, Continuation2 completion) {
        super(i, completion);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // This lambda captures nothing, so create ignores obj and builds a fresh instance with
        // arity 2 for each launch.
        return new CreateAccountLogger(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CreateAccountLogger) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.getValue()).logScreen("screen_createaccount");
        return UnitValue.INSTANCE;
    }
}
