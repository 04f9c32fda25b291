/*
 * Coroutine body that runs one captured action. invoke creates a fresh instance through create and
 * runs the body once with Unit; because the body never suspends, a single pass always finishes it.
 */
package app.storage2;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Coroutine body that invokes the given action.
 */
public final class RunActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;

    public RunActionCoroutine(Function0 action, Continuation completion) {
        super(2, completion);
        this.action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Returns a new instance that captures the same action, so each launch has its own
        // continuation state.
        return new RunActionCoroutine(action, completion);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        RunActionCoroutine coroutine = (RunActionCoroutine) create((CoroutineScope) value1, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        // There is no suspension point, so the body's return value is ignored and Unit is returned
        // directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume result before the action runs, so the action never runs after a
        // failure.
        ResultKt.throwOnFailure(result);
        action.invoke();
        return Unit.INSTANCE;
    }
}
