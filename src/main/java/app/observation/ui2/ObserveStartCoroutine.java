/*
 * Coroutine body that records one observation screen view with the shared AnalyticsTracker
 * instance each time it is launched. invoke makes a fresh copy through create and runs it
 * immediately. There is no suspension point, so the tracking call completes before invoke returns
 * Unit.
 */
package app.observation.ui2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ObserveStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {


    /**
     * The arity comes from the caller; create always passes 2, matching the (scope, continuation)
     * form.
     */
    public ObserveStartCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ObserveStartCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ObserveStartCoroutine coroutine = (ObserveStartCoroutine)create((CoroutineScope)obj, (Continuation)obj2);
        Unit sNoValue = Unit.INSTANCE;
        coroutine.invokeSuspend(sNoValue);
        return sNoValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The screen key is fixed, so every launch reports the same screen.
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.Companion.getInstance(), AnalyticsScreen.OBSERVATION);
        return Unit.INSTANCE;
    }
}
