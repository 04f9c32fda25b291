/*
 * Calls onSuccess from a coroutine when the OneShot held by a state yields a value. The state and
 * callback are stored at construction and reused by each instance that create makes. invokeSuspend
 * reads the state, tests it and returns Unit in one step, with no suspension.
 */
package app.bluetooth.password;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.onboarding2.OneShot;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class InvokeOnSuccessEffectSecond extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 onSuccess;
    public final State $state$delegate;

    public InvokeOnSuccessEffectSecond(State state, Continuation continuation, Function0 function0) {
        super(2, continuation);
        this.$state$delegate = state;
        this.onSuccess = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each new instance shares the captured state and callback and differs only in its
        // continuation.
        return new InvokeOnSuccessEffectSecond(this.$state$delegate, continuation, this.onSuccess);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeOnSuccessEffectSecond) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, before the state is read or the callback is run.
        ResultKt.throwOnFailure(obj);
        // The state is read on each run, not captured as a value, so a change after construction
        // is seen.
        OneShot oneShot = (OneShot) this.$state$delegate.getValue();
        // onSuccess runs only when a OneShot is present and consume returns non-null. A null state
        // skips it. consume must yield a Unit here, or the cast throws ClassCastException.
        if (oneShot != null && ((Unit) OneShot.consume(oneShot)) != null) {
            this.onSuccess.invoke();
        }
        return Unit.INSTANCE;
    }
}
