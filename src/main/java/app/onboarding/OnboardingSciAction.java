/*
 * Coroutine body that logs the ON_BOARDING_SCI_OBJ screen view through the tracker from
 * AnalyticsTracker.instanceProvider; each invocation creates a new instance and runs it at once.
 */
package app.onboarding;

import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class OnboardingSciAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public OnboardingSciAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // Only the continuation carries over; the scope value passed in is dropped and arity is
        // fixed at 2.
        return new OnboardingSciAction(2, continuation);
    }

    @Override
    public Object invoke(Object a, Object b) {
        // A non-null first argument that is not a CoroutineScope fails this cast before any
        // tracking happens.
        return ((OnboardingSciAction) create((CoroutineScope) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // This runs only after throwOnFailure returns normally, so anything it throws skips the
        // screen event.
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.ON_BOARDING_SCI_OBJ);
        return Unit.INSTANCE;
    }
}
