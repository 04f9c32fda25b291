/*
 * Suspend lambda that takes a Boolean and hands the same Boolean back without ever suspending.
 * invoke builds a fresh copy through create, which stores the flag, then runs invokeSuspend on
 * that copy.
 */
package ui.components;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;

public final class FlagCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean flag;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        FlagCollector flagCollector = new FlagCollector(2, continuation);
        // Unboxing throws NullPointerException on a null value and ClassCastException on a value
        // that is not a Boolean.
        flagCollector.flag = ((Boolean) value).booleanValue();
        return flagCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        ((Boolean) value).booleanValue();
        // Because each call makes a new instance, the flag field is never shared between
        // invocations.
        return ((FlagCollector) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean currentFlag = this.flag;
        CoroutineSingletons coroutineMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure. Otherwise the stored flag is returned,
        // so invoke(true, c) yields true.
        ResultKt.throwOnFailure(result);
        return Boolean.valueOf(currentFlag);
    }

    public FlagCollector(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
