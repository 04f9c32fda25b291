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
 * Coroutine body that records AnalyticsScreen.ON_BOARDING_SCI_OBJ once per launch. It has no
 * suspension point, so invoke always returns Unit directly.
 */
public final class OnboardingSciAction extends SuspendLambda implements Function2 {
    public OnboardingSciAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new OnboardingSciAction(2, continuation);
    }

    @Override
    public Object invoke(Object a, Object b) {
        return ((OnboardingSciAction) create((CoroutineScope) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        // This runs only after throwIfFailure returns normally, so anything it throws skips the
        // screen event.
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.a(), AnalyticsScreen.ON_BOARDING_SCI_OBJ);
        return Unit.INSTANCE;
    }
}
