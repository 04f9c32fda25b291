/*
 * Suspend lambda that takes a number and answers whether it is non-negative. create stores the
 * value as an int, and invokeSuspend returns true for 0 and above and false for negatives, without
 * suspending.
 */
package app.device;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;


import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class IndexContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public int index;

    public IndexContinuation(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation2) {
        IndexContinuation indexContinuation = new IndexContinuation(2, continuation2);
        indexContinuation.index = ((Number) obj).intValue();
        return indexContinuation;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Any Number is narrowed with intValue, so a Double 2.7 becomes 2 and a Long outside the
        // int range wraps before the test.
        int intValue = ((Number) obj).intValue();
        return ((IndexContinuation) create(Integer.valueOf(intValue), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        int i = this.index;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Example: -1 gives false, while 0 and 5 give true.
        return Boolean.valueOf(i >= 0);
    }
}
