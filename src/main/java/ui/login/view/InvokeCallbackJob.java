/*
 * Coroutine body that runs a stored no-argument callback once per start and completes without
 * suspending, so the callback executes inside whatever scope launched it.
 */
package ui.login.view;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class InvokeCallbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $callback;

    public InvokeCallbackJob(Function0 function0, Continuation $completion) {
        super(2, $completion);
        this.$callback = function0;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // The copy keeps the same callback, so every start of the coroutine calls the identical
        // function.
        return new InvokeCallbackJob(this.$callback, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The body runs at once, inside this call.
        return ((InvokeCallbackJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object intrinsics2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // Exceptions from the callback are not caught and fail the coroutine.
        this.$callback.invoke();
        return Unit.INSTANCE;
    }
}
