package app.onboarding;

import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.ui.scaffold.EvUtils;
import app2.Unit;
import app.coroutine2.Continuation;
import ka.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import la.SuspendLambda;
import app.compose.lambda2.Function2;

/**
 * Records AnalyticsScreen.ON_BOARDING_TOU each time it is launched. It never returns
 * COROUTINE_SUSPENDED, so invoke finishes synchronously with Unit.
 */
public final class OnboardingTouAction extends SuspendLambda implements Function2 {
    public OnboardingTouAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new OnboardingTouAction(2, continuation);
    }

    @Override
    public Object invoke(Object a, Object b) {
        // If the first argument is not a CoroutineScope, the cast fails before any tracking
        // happens.
        return ((OnboardingTouAction) create((CoroutineScope) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.a(), AnalyticsScreen.ON_BOARDING_TOU);
        return Unit.INSTANCE;
    }
}
