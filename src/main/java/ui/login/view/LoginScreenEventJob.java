/*
 * Coroutine body that records the login screen view through the shared analytics tracker, then
 * completes without ever suspending.
 */
package ui.login.view;

import app.discovery.AnalyticsTracker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LoginScreenEventJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public LoginScreenEventJob(int arity, Continuation $completion) {
        super(arity, $completion);
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // The arity 2 matches invoke's scope and continuation arguments; the scope value is
        // ignored.
        return new LoginScreenEventJob(2, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Passing Unit as a successful result makes the body run straight away inside this call.
        return ((LoginScreenEventJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object intrinsics2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before logging.
        ResultKt.throwOnFailure($result);
        ((AnalyticsTracker) AnalyticsTracker.Companion.getInstance()).logScreen("screen_login");
        return Unit.INSTANCE;
    }
}
