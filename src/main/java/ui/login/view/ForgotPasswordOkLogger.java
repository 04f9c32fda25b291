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
 * Logs the forgot-password confirmation screen view once per launch and finishes without
 * suspending.
 */
public final class ForgotPasswordOkLogger extends SuspendLambda2 implements TwoArgFunction {
    public ForgotPasswordOkLogger(int i, Continuation2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // The arity passed to super is fixed at 2 here, whatever value the first constructor
        // received.
        return new ForgotPasswordOkLogger(2, completion);
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return ((ForgotPasswordOkLogger) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.getValue()).logScreen("screen_forgotpassword_ok");
        return UnitValue.INSTANCE;
    }
}
