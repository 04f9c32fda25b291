/*
 * Coroutine that, when launched, takes the pending text from a Compose State holding a OneShot and
 * hands it to a callback. invoke runs the body immediately on a fresh instance from create, and
 * nothing suspends.
 */
package app.observation.ui2;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.onboarding2.OneShot;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ObserveTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final State state;

    public final Function1 onText;

    /**
     * The continuation sits between the state and the callback in this parameter list, and create
     * keeps that order.
     */
    public ObserveTextCoroutine(
        State state, Continuation continuation2,
        Function1 oneArgFunction) {
        super(2, continuation2);
        this.state = state;
        this.onText = oneArgFunction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return
                new ObserveTextCoroutine(this.state, continuation2, this.onText);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        ObserveTextCoroutine coroutine = (ObserveTextCoroutine) create(coroutineScope, continuation2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The state is read when the body runs, not when the coroutine is built; a null value ends
        // the body without calling the callback.
        OneShot oneShot = (OneShot) this.state.getValue();
        if (oneShot != null) {
            String text = (String) OneShot.consume(oneShot);
            // A null result from consume also skips the callback, so onText only ever receives a
            // non-null String.
            if (text != null) {
                this.onText.invoke(text);
            }
        }
        return Unit.INSTANCE;
    }
}
