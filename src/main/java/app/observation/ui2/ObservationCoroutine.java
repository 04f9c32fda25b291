/*
 * Coroutine that records one analytics screen view for the observation screen when launched, with
 * no suspension.
 */
package app.observation.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ObservationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Unlike the sibling coroutines, the arity comes in as a parameter; create passes 2, matching
     * the scope-plus-continuation shape of invoke.
     */
    public ObservationCoroutine(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ObservationCoroutine(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Returns whatever invokeSuspend returns, which here is Unit because the body finishes
        // without suspending.
        return ((ObservationCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The tracker is fetched from instanceProvider on each run rather than captured in a
        // field.
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.OBSERVATION);
        return Unit.INSTANCE;
    }
}
