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
 * Records AnalyticsScreen.ON_BOARDING on each launch and completes without suspending, so callers
 * get Unit back at once.
 */
public final class OnboardingAction extends SuspendLambda implements Function2 {
    public OnboardingAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored and arity is always 2, matching the scope and continuation
        // pair that invoke receives.
        return new OnboardingAction(2, continuation);
    }

    @Override
    public Object invoke(Object a, Object b) {
        return ((OnboardingAction) create((CoroutineScope) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.a(), AnalyticsScreen.ON_BOARDING);
        return Unit.INSTANCE;
    }
}
