/*
 * Coroutine body that passes a captured list to an optional callback. invoke builds a fresh
 * instance through create and runs invokeSuspend once with Unit. The body never suspends, so a
 * single pass always completes it.
 */
package app.constellation;


import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Coroutine body that passes the list to the callback, if one is set.
 */
public final class LoadObservationsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final ArrayList observations;

    public LoadObservationsCoroutine(Function1 callback, ArrayList observations, Continuation completion) {
        super(2, completion);
        this.callback = callback;
        this.observations = observations;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Returns a new instance that captures the same callback and list, so each launch gets its
        // own continuation.
        return new LoadObservationsCoroutine(callback, observations, completion);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        LoadObservationsCoroutine coroutine = (LoadObservationsCoroutine) create((CoroutineScope) value1, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so its return value is ignored and Unit is returned
        // directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure if the resumed result carries one, before the callback runs.
        ResultKt.throwOnFailure(result);
        Function1 callback = this.callback;
        // When no callback is set, the coroutine finishes without doing anything.
        if (callback != null) {
            callback.invoke(observations);
        }
        return Unit.INSTANCE;
    }
}
