/*
 * Two-argument coroutine body over a String. create stores the argument in text on a fresh
 * instance, invoke runs that instance at once, and the body reads text as a String and returns
 * Unit.
 */
package datastore;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;


import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class PreferenceStringContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object text;

    public PreferenceStringContinuation(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation create(Object text, Continuation continuation2) {
        PreferenceStringContinuation preferenceStringContinuation = new PreferenceStringContinuation(2, continuation2);
        // The argument is kept on the new instance rather than on this one, so each run sees its
        // own text.
        preferenceStringContinuation.text = text;
        return preferenceStringContinuation;
    }

    @Override
    public final Object invoke(Object str, Object continuation) {
        // Throws ClassCastException unless given a String and a Continuation.
        PreferenceStringContinuation lambda = (PreferenceStringContinuation) create((String) str, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A null text passes the cast, but a non-String would throw ClassCastException here.
        String it = (String) this.text;
        return Unit.INSTANCE;
    }
}
