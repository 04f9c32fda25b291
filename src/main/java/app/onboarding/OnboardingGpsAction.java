/*
 * Coroutine body that records the ON_BOARDING_GPS analytics screen each time it runs, fetching the
 * tracker from AnalyticsTracker.instanceProvider at that moment.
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

public final class OnboardingGpsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public OnboardingGpsAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // create ignores the scope argument and always builds with arity 2; each invoke runs on
        // this fresh copy rather than on the receiver.
        return new OnboardingGpsAction(2, continuation);
    }

    @Override
    public Object invoke(Object a, Object b) {
        // The body has no suspension point, so the value returned here is always Unit.
        return ((OnboardingGpsAction) create((CoroutineScope) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // This is reached only if throwOnFailure returns normally for the resumption result, so
        // the event is never logged after a throw there.
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.ON_BOARDING_GPS);
        return Unit.INSTANCE;
    }
}
