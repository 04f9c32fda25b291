/*
 * Suspend lambda that takes a list and returns a boxed Boolean, which is true when the list has at
 * least one element.
 */
package app.database;

import kotlin.Unit;

import kotlin.coroutines.Continuation;


import java.util.Collection;

import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/**
 * Returns whether the received list is not empty.
 */
public final class IsNotEmptyCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object list;

    public IsNotEmptyCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create stores its argument untyped; the List cast happens only when invokeSuspend runs.
        IsNotEmptyCoroutine isNotEmptyCoroutine = new IsNotEmptyCoroutine(2, continuation);
        isNotEmptyCoroutine.list = obj;
        return isNotEmptyCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a List fails here with a ClassCastException before the body
        // runs. Example: an empty list yields false, and a list of three items yields true.
        return ((IsNotEmptyCoroutine) create((List) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.list;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return !((Collection) list).isEmpty();
    }
}
