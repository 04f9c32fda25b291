/*
 * Wraps one call of a one-argument callback with a fixed boolean as a coroutine body. invoke
 * clones the lambda onto the given continuation through create, then runs invokeSuspend at once.
 * invokeSuspend passes the stored value to the callback and finishes without suspending.
 */
package app.settings3;

import kotlinx.coroutines.CoroutineScope;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class BooleanCallbackLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $callback;
    public final boolean $value;

    public BooleanCallbackLambda(boolean z, Function1 oneArgFunction, Continuation continuation) {
        super(2, continuation);
        this.$callback = oneArgFunction;
        this.$value = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Function1 oneArgFunction = this.$callback;
        return new BooleanCallbackLambda(this.$value, oneArgFunction, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((BooleanCallbackLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Boolean valueOf = Boolean.valueOf(this.$value);
        this.$callback.invoke(valueOf);
        return Unit.INSTANCE;
    }
}
