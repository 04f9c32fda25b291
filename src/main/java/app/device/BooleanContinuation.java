/*
 * Suspend lambda that takes a Boolean and returns that same value, acting as a predicate that
 * passes only true values. create stores the unboxed flag in a new instance and invokeSuspend
 * returns it without suspending.
 */
package app.device;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;


import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class BooleanContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Flag captured by create and read once in invokeSuspend.
     */
    public boolean enabled;

    public BooleanContinuation(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation2) {
        BooleanContinuation booleanContinuation = new BooleanContinuation(2, continuation2);
        booleanContinuation.enabled = ((Boolean) obj).booleanValue();
        return booleanContinuation;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        // obj must be a non-null Boolean: unboxing a null throws NullPointerException and another
        // type throws ClassCastException.
        return ((BooleanContinuation) create((Boolean) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        boolean z = this.enabled;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return z;
    }
}
