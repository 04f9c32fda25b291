/*
 * Coroutine body that logs the onboarding screen view through AppHelpers.logScreen under a fixed
 * screen name and returns Unit without suspending. Each run through invoke builds a fresh instance
 * via create, which ignores the scope and always uses arity 2.
 */
package app.onboarding5;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.helpers.AppHelpers;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class OnboardingAnalyticsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The arity comes from the caller here, while create hard-codes 2.
     */
    public OnboardingAnalyticsJob(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new OnboardingAnalyticsJob(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OnboardingAnalyticsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AppHelpers.logScreen("screen_envision_onboarding");
        return Unit.INSTANCE;
    }
}
