/*
 * Coroutine body that reads a OneShot from a Compose State, consumes it, and runs a callback when
 * consumption yields a value. Each run through invoke uses a fresh copy from create that shares
 * the same state and callback, and it finishes without suspending.
 */
package app.settings.ui;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.onboarding2.OneShot;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ValueChangeInvoker extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Runs at most once per coroutine run, and only after a successful consume.
     */
    public final Function0 onNonNull;

    public final State state;

    public ValueChangeInvoker(State state, Continuation continuation, Function0 function0) {
        super(2, continuation);
        this.state = state;
        this.onNonNull = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ValueChangeInvoker(this.state, continuation, this.onNonNull);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ValueChangeInvoker valueChangeInvoker = (ValueChangeInvoker) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        valueChangeInvoker.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The state is read when the body runs, not when the coroutine was created, so it sees the
        // latest value.
        OneShot oneShot = (OneShot) this.state.getValue();
        // A null state value skips consume entirely. A non-null OneShot whose consume returns null
        // also leaves the callback uncalled; only a non-null result invokes it.
        if (oneShot != null && ((Unit) OneShot.consume(oneShot)) != null) {
            this.onNonNull.invoke();
        }
        return Unit.INSTANCE;
    }
}
