/*
 * A two-argument suspend lambda whose body only rethrows a failed resume result and then finishes
 * with Unit. invoke casts its arguments to a CoroutineScope and a Continuation, builds a new
 * instance through create, and runs that instance's body at once. The body never suspends, so the
 * caller always gets Unit back directly.
 */
package app.account2;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class InvokeSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public InvokeSuspendLambda(int count, Continuation completion) {
        super(count, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The scope argument is ignored, and the copy is always built with arity 2 whatever count
        // this instance was given.
        return new InvokeSuspendLambda(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((InvokeSuspendLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume result that carries a failure is rethrown here rather than being swallowed.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
