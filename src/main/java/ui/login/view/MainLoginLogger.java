/*
 * Coroutine body that logs the main login screen view. invoke creates a new instance for the
 * continuation and runs invokeSuspend, which sends the event to the shared AnalyticsTracker and
 * returns Unit on its first run.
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

public final class MainLoginLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The int is the arity passed to SuspendLambda; create always passes 2.
     */
    public MainLoginLogger(int i, Continuation completion) {
        super(i, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The scope argument is dropped, and each run gets its own instance bound to the
        // continuation.
        return new MainLoginLogger(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainLoginLogger) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown, and the screen event is not sent.
        ResultKt.throwOnFailure(result);
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.getValue()).logScreen("screen_main_login");
        return Unit.INSTANCE;
    }
}
