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
 * Logs the forgot-password screen view each time the coroutine launches, and finishes in one step.
 */
public final class ForgotPasswordLogger extends SuspendLambda2 implements TwoArgFunction {
    public ForgotPasswordLogger(int i, Continuation2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // This lambda captures nothing, so create discards obj and rebuilds with arity 2.
        return new ForgotPasswordLogger(2, completion);
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return ((ForgotPasswordLogger) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.getValue()).logScreen("screen_forgotpassword");
        return UnitValue.INSTANCE;
    }
}
