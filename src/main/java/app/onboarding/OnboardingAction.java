/*
 * Coroutine body that records the ON_BOARDING analytics screen each time it is invoked. invoke
 * builds a fresh instance through create and runs invokeSuspend right away; that body never
 * suspends and returns Unit.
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

public final class OnboardingAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public OnboardingAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // The scope value is ignored and arity is fixed at 2, so every copy behaves the same
        // whatever arity the receiver was built with.
        return new OnboardingAction(2, continuation);
    }

    @Override
    public Object invoke(Object a, Object b) {
        return ((OnboardingAction) create((CoroutineScope) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.ON_BOARDING);
        return Unit.INSTANCE;
    }
}
