/*
 * Runs one captured Function0 and completes with Unit. invoke makes a new instance through create,
 * bound to the given continuation, and calls invokeSuspend on it directly, so the function runs
 * inside that invoke call.
 */
package app.settings.ui;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class InvokeFunctionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Function0 function;

    /**
     * Arity 2 corresponds to the scope and continuation that invoke receives.
     */
    public InvokeFunctionCoroutine(Function0 function, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.function = function;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new InvokeFunctionCoroutine(this.function, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        InvokeFunctionCoroutine invokeFunctionCoroutine = (InvokeFunctionCoroutine) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        invokeFunctionCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the function runs, so the function is skipped on
        // failure.
        ResultKt.throwOnFailure(result);
        // Any exception thrown by the function propagates out of invokeSuspend and invoke.
        this.function.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
