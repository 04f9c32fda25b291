/*
 * Coroutine body that reacts to a pending OneShot held in a Compose State. When the held value is
 * non-null and consuming it yields a non-null result, it logs the onboarding_gps_manual analytics
 * event and then runs the stored callback.
 */
package app.onboarding;

import androidx.compose.runtime.State;

import app.discovery.AnalyticsTracker;
import app.onboarding2.OneShot;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class GpsManualCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State state;
    public final Function0 callback;

    /**
     * Arity 2 marks it as a scope-and-continuation lambda; state and callback are kept so that
     * create can copy them into each new instance.
     */
    public GpsManualCheck(State state, Continuation continuation, Function0 callback) {
        super(2, continuation);
        this.state = state;
        this.callback = callback;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new GpsManualCheck(state, continuation, callback);
    }

    @Override
    public Object invoke(Object a, Object b) {
        return ((GpsManualCheck) create((CoroutineScope) a, (Continuation) b)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The state is read when the body runs, not when the lambda is built; a null value skips
        // both the event and the callback.
        OneShot oneShot = (OneShot) state.getValue();
        if (oneShot != null) {
            if (((Unit) OneShot.consume(oneShot)) != null) {
                AnalyticsTracker.logEvent((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), "onboarding_gps_manual");
                callback.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
