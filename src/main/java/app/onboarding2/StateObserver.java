/*
 * A coroutine body that reads the current value of a nested state, a State whose value is itself a
 * MutableState, and passes it once to a callback. create copies state and callback into a fresh
 * instance for the new continuation. invoke builds that instance and runs its body at once.
 */
package app.onboarding2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;

public final class StateObserver extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function1 callback;
    public final State state;

    public StateObserver(State state, Continuation d, Function1 callback) {
        super(2, d);
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StateObserver(state, continuation, this.callback);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StateObserver callable = (StateObserver) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        callable.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Throws ClassCastException if the outer state's value is not a MutableState. The value is
        // read once, so later changes reach the callback only when this body runs again.
        Object value = ((MutableState) state.getValue()).getValue();
        callback.invoke(value);
        return Unit.INSTANCE;
    }

}
