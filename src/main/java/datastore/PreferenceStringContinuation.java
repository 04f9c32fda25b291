package datastore;

import app2.UnitValue;

import coroutine2.Continuation2;

import coroutineimpl.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

import app.ui.scaffold.EvUtils;

import suspension.SuspendState;

public final class PreferenceStringContinuation extends SuspendLambda2 implements TwoArgFunction {
    public Object text;

    public PreferenceStringContinuation(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object text, Continuation2 continuation2) {
        // Each run gets a fresh instance. Arity 2 covers the string and the continuation.
        PreferenceStringContinuation preferenceStringContinuation = new PreferenceStringContinuation(2, continuation2);
        preferenceStringContinuation.text = text;
        return preferenceStringContinuation;
    }

    @Override
    public final Object invoke(Object str, Object continuation) {
        // Throws ClassCastException unless given a String and a Continuation2.
        PreferenceStringContinuation lambda = (PreferenceStringContinuation) create((String) str, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value holds a failure, before the text is read.
        EvUtils.throwIfFailure(obj);
        String it = (String) this.text;
        return UnitValue.INSTANCE;
    }
}
