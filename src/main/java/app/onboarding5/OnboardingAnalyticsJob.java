package app.onboarding5;

import continuation.Continuation2;
import app2.UnitValue;
import coroutines.SuspendLambda2;
import app.helpers.AppHelpers;
import intrinsics.CoroutineSingletons;
import app.compose.lambda2.TwoArgFunction;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Logs the onboarding screen view once per launch. It has no suspension point and always returns
 * Unit.
 */
public final class OnboardingAnalyticsJob extends SuspendLambda2 implements TwoArgFunction {
    public OnboardingAnalyticsJob(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new OnboardingAnalyticsJob(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OnboardingAnalyticsJob) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // The screen is reported under this exact name, so renaming it changes what analytics
        // records.
        AppHelpers.logScreenView("screen_envision_onboarding");
        return UnitValue.INSTANCE;
    }
}
