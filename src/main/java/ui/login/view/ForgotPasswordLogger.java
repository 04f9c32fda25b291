/*
 * Coroutine body that records a screen view for the forgot-password screen. invoke turns the call
 * into a fresh instance with create, then runs invokeSuspend, which logs through the shared
 * AnalyticsTracker and returns Unit without suspending.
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

public final class ForgotPasswordLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The int is the arity handed to SuspendLambda; create always uses 2.
     */
    public ForgotPasswordLogger(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // No state is captured, so the new instance only needs the continuation; the scope
        // argument is not kept.
        return new ForgotPasswordLogger(2, completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ForgotPasswordLogger) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as the resume result, so no event is logged in that case.
        ResultKt.throwOnFailure(result);
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.getValue()).logScreen("screen_forgotpassword");
        return Unit.INSTANCE;
    }
}
