package app.compose.content;

import app.coroutine2.Continuation2;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.ui.scaffold.EvUtils;
import app.compose.lambda2.TwoArgFunction;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import coroutines.intrinsics.CoroutineSingletons;
import coroutines.lambda.SuspendLambda2;

/**
 * Coroutine body that records the search screen view each time it is launched, finishing in one
 * step.
 */
public final class SearchLaunchCoroutine extends SuspendLambda2 implements TwoArgFunction {
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // A fresh instance for every start; the scope argument is not stored.
        return new SearchLaunchCoroutine(2, continuation2);
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchLaunchCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        AnalyticsTracker tracker = (AnalyticsTracker) AnalyticsTracker.instanceProvider.getValue();
        AnalyticsScreen screen = AnalyticsScreen.SEARCH;
        AnalyticsTracker.trackScreen(tracker, screen);
        return UnitValue.INSTANCE;
    }

    /**
     * Arity 2 matches invoke(scope, continuation).
     */
    public SearchLaunchCoroutine(int arity, Continuation2 continuation2) {
        super(arity, continuation2);
    }
}
