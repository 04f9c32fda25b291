/*
 * Provides a one-argument suspend lambda that takes only a continuation and does nothing but
 * finish. invoke builds a fresh instance through create and runs invokeSuspend. invokeSuspend
 * rethrows a failed result and otherwise returns Unit.
 */
package app.settings3;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;

public final class SuspendNoopLambda extends SuspendLambda implements Function1<Object, Object> {
    @Override
    public final Continuation create(Continuation continuation) {
        return new SuspendNoopLambda(1, continuation);
    }

    /**
     * The result of invokeSuspend is dropped and Unit is returned. The body never suspends, so the
     * value returned is the same either way.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((SuspendNoopLambda) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }

    public SuspendNoopLambda(int i, Continuation continuation) {
        super(i, continuation);
    }
}
