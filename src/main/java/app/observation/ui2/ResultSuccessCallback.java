/*
 * Coroutine body that reads a OneShot from a Compose State and calls onSuccess when consuming it
 * returns a value. If the state holds null, or if consume returns null, nothing happens. invoke
 * creates a copy through create, runs it at once and returns Unit.
 */
package app.observation.ui2;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import app.onboarding2.OneShot;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ResultSuccessCallback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State stateHolder;
    public final Function0 onSuccess;

    /**
     * The continuation sits between the state and the callback, which is not the field order.
     */
    public ResultSuccessCallback(State stateHolder, Continuation continuation, Function0 onSuccess) {
        super(2, continuation);
        this.stateHolder = stateHolder;
        this.onSuccess = onSuccess;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResultSuccessCallback(stateHolder, continuation, onSuccess);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResultSuccessCallback callback = (ResultSuccessCallback)create((CoroutineScope)obj, (Continuation)obj2);
        Unit invoke = Unit.INSTANCE;
        callback.invokeSuspend(invoke);
        return invoke;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The value is read when the coroutine runs, not when it was created.
        OneShot oneShot = (OneShot) this.stateHolder.getValue();
        // Runs the callback only the first time the pending result is consumed
        if (oneShot != null) {
            // The cast to Unit means consume must return Unit or null; any other type throws
            // ClassCastException.
            if ((Unit) OneShot.consume(oneShot) != null) {
                this.onSuccess.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
