package app.settings.ui;

import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;

import kotlinx.coroutines.CoroutineScope;

/**
 * Records the terms-of-use settings screen view through the shared tracker. It captures nothing,
 * so create ignores its value and builds a new instance of arity 2.
 */
public final class ShowTermsOfUseCoroutine extends la.i implements ta.m {
    @Override
    public final ja.d_2 create(Object value, ja.d_2 completion) {
        return new ShowTermsOfUseCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowTermsOfUseCoroutine showTermsOfUseCoroutine = (ShowTermsOfUseCoroutine) create((CoroutineScope) scope, (ja.d_2) continuation);
        app2.G_2 unit = app2.G_2.a;
        showTermsOfUseCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        O1.b.X(result);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.a(), AnalyticsScreen.SETTINGS_TOU);
        return app2.G_2.a;
    }

    public ShowTermsOfUseCoroutine(int arity, ja.d_2 completion) {
        super(arity, completion);
    }
}
