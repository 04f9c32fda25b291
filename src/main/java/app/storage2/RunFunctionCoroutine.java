/*
 * Coroutine body that runs one captured action. invoke creates a fresh instance through create and
 * runs the body once with Unit. The body never suspends, so that one pass always completes it.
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
public final class RunFunctionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;

    public RunFunctionCoroutine(Function0 action, Continuation completion) {
        super(2, completion);
        this.action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Returns a new instance that captures the same action, so each launch gets its own
        // continuation state.
        return new RunFunctionCoroutine(action, completion);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        RunFunctionCoroutine coroutine = (RunFunctionCoroutine) create((CoroutineScope) value1, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so its return value is ignored and Unit is returned
        // directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the resume result carries a failure, so the action runs only on a
        // successful resume.
        ResultKt.throwOnFailure(result);
        action.invoke();
        return Unit.INSTANCE;
    }
}
