/*
 * Coroutine body that sends the screen event for the forgot-password confirmation screen. Calling
 * invoke creates a fresh instance bound to the continuation and runs invokeSuspend once; that
 * method logs the event and completes with Unit, with no suspension point.
 */
package ui.login.view;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.discovery.AnalyticsTracker;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ForgotPasswordOkLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The int is the arity passed to SuspendLambda; create always uses 2.
     */
    public ForgotPasswordOkLogger(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Only the continuation is kept, and the CoroutineScope argument is not used.
        return new ForgotPasswordOkLogger(2, completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ForgotPasswordOkLogger) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume result is a failure it is rethrown here, and the logging call is skipped.
        ResultKt.throwOnFailure(result);
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.getValue()).logScreen("screen_forgotpassword_ok");
        return Unit.INSTANCE;
    }
}
