/*
 * Suspend lambda that records a view of the search screen with the analytics tracker when it is
 * launched in a coroutine scope. invoke builds a fresh instance through create and runs its body
 * at once. The body has no suspension points, so it finishes in a single call and returns Unit.
 */
package app.compose.content;

import kotlin.coroutines.Continuation;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class SearchLaunchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The scope argument is not kept, and each call yields a new instance with arity 2 bound
        // to the given continuation.
        return new SearchLaunchCoroutine(2, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchLaunchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before any tracking
        // happens.
        ResultKt.throwOnFailure(obj);
        AnalyticsTracker tracker = (AnalyticsTracker) AnalyticsTracker.instanceProvider.getValue();
        AnalyticsScreen screen = AnalyticsScreen.SEARCH;
        AnalyticsTracker.trackScreen(tracker, screen);
        return Unit.INSTANCE;
    }

    public SearchLaunchCoroutine(int arity, Continuation continuation2) {
        super(arity, continuation2);
    }
}
