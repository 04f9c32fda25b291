/*
 * Coroutine body for a preferences edit. It writes one key with the captured value, or removes the
 * key when the value is null, then passes the connector and the edited preferences to
 * BleConnector.applyPreferences. create binds each run's MutablePreferences to a fresh instance,
 * and invoke runs it immediately.
 */
package datastore;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;


import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class PreferenceWriteLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final Object value;
    public final Preferences.Key key;
    public final BleConnector connector;

    public PreferenceWriteLambda(Object obj, Preferences.Key key, BleConnector bleConnector, Continuation continuation2) {
        super(2, continuation2);
        this.value = obj;
        this.key = key;
        this.connector = bleConnector;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        PreferenceWriteLambda preferenceWriteLambda = new PreferenceWriteLambda(this.value, this.key, this.connector, continuation2);
        preferenceWriteLambda.preferences = obj;
        return preferenceWriteLambda;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        PreferenceWriteLambda lambda = (PreferenceWriteLambda) create((MutablePreferences) mutablePreferences, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences prefs = (MutablePreferences) this.preferences;
        Preferences.Key key = this.key;
        // Null means delete. Example: a value of 5 stores 5 under the key, while a null value
        // removes the key, and removal still runs when the key was absent.
        if (this.value != null) {
            prefs.set(key, this.value);
        } else {
            prefs.remove(key);
        }
        // applyPreferences runs after the edit, so it sees the preferences with this key already
        // changed.
        BleConnector.applyPreferences(this.connector, prefs);
        return Unit.INSTANCE;
    }
}
