/*
 * Records a SETTINGS_TOU screen view through the AnalyticsTracker fetched from instanceProvider.
 * Because nothing is captured, create just builds a new instance with arity 2 and the given
 * continuation. invoke then runs that instance's invokeSuspend directly.
 */
package app.settings.ui;

import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ShowTermsOfUseCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ShowTermsOfUseCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowTermsOfUseCoroutine showTermsOfUseCoroutine = (ShowTermsOfUseCoroutine) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        showTermsOfUseCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown, which stops the screen from being tracked.
        ResultKt.throwOnFailure(result);
        // The tracker is looked up on every run rather than stored, so each launch uses the
        // current instance from the provider.
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.SETTINGS_TOU);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * create always passes 2, which matches invoke's scope and continuation parameters.
     */
    public ShowTermsOfUseCoroutine(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }
}
