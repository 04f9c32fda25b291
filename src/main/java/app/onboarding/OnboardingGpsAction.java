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
 * Records AnalyticsScreen.ON_BOARDING_GPS on each launch. The body has no suspension point, so
 * invoke always returns Unit.
 */
public final class OnboardingGpsAction extends SuspendLambda implements Function2 {
    public OnboardingGpsAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new OnboardingGpsAction(2, continuation);
    }

    @Override
    public Object invoke(Object a, Object b) {
        return ((OnboardingGpsAction) create((CoroutineScope) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        // This is reached only if throwIfFailure returns normally for the resumption result, so
        // the event is never logged after a throw there.
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.a(), AnalyticsScreen.ON_BOARDING_GPS);
        return Unit.INSTANCE;
    }
}
