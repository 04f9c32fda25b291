/*
 * Logs a single analytics screen event when run as a coroutine body. invoke creates a fresh
 * instance through create and runs invokeSuspend with Unit, which reports the account-creation
 * screen name to the shared tracker and finishes without suspending.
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

public final class CreateAccountLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * i is the lambda arity passed to SuspendLambda; create always uses 2.
     */
    public CreateAccountLogger(int i, Continuation completion) {
        super(i, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new CreateAccountLogger(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CreateAccountLogger) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before anything is logged.
        ResultKt.throwOnFailure(result);
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.getValue()).logScreen("screen_createaccount");
        return Unit.INSTANCE;
    }
}
