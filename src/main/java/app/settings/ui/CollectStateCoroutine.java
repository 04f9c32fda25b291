/*
 * Reads a State holding a OneShot, consumes it, and passes a non-null NotificationState to the
 * onResult callback. invoke builds a fresh instance through create, bound to the given
 * continuation, and runs invokeSuspend on it at once, so the callback fires during that invoke
 * call.
 */
package app.settings.ui;

import androidx.compose.runtime.State;

import app.valrevik.NotificationState;
import app.onboarding2.OneShot;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class CollectStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function1 onResult;
    public final State state;

    /**
     * Arity 2 matches invoke, which takes a scope and a continuation. create copies state and
     * onResult into each new instance.
     */
    public CollectStateCoroutine(State state, kotlin.coroutines.Continuation completion, kotlin.jvm.functions.Function1 onResult) {
        super(2, completion);
        this.state = state;
        this.onResult = onResult;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CollectStateCoroutine(this.state, completion, this.onResult);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CollectStateCoroutine collectStateCoroutine = (CollectStateCoroutine) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        collectStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before the state is read, so onResult never runs on
        // failure.
        ResultKt.throwOnFailure(result);
        OneShot oneShot = (OneShot) this.state.getValue();
        // A null OneShot means nothing is pending, and the body finishes without calling onResult.
        if (oneShot != null) {
            NotificationState notificationState = (NotificationState) OneShot.consume(oneShot);
            // A null return from consume also skips the callback.
            if (notificationState != null) {
                this.onResult.invoke(notificationState);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
