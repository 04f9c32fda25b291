/*
 * Coroutine body that logs the ON_BOARDING_TOU screen view each time it is invoked, using the
 * tracker returned by AnalyticsTracker.instanceProvider.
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

public final class OnboardingTouAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public OnboardingTouAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new OnboardingTouAction(2, continuation);
    }

    @Override
    public Object invoke(Object a, Object b) {
        // Each call makes a new instance through create and runs its body immediately; the body
        // never suspends, so Unit is returned directly.
        return ((OnboardingTouAction) create((CoroutineScope) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption result is rethrown here, so the screen is not tracked in that case.
        ResultKt.throwOnFailure(result);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.ON_BOARDING_TOU);
        return Unit.INSTANCE;
    }
}
