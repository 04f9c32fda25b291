package datastore;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app2.UnitValue;

import coroutine2.Continuation2;

import coroutineimpl.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

import app.ui.scaffold.EvUtils;

import suspension.SuspendState;

/**
 * Edit block for a preferences write. It stores value under key, or removes key when value is
 * null. The edited preferences then go to the connector.
 */
public final class PreferenceWriteLambda extends SuspendLambda2 implements TwoArgFunction {
    public Object preferences;
    public final Object value;
    public final Preferences.Key key;
    public final BleConnector connector;

    public PreferenceWriteLambda(Object obj, Preferences.Key key, BleConnector bleConnector, Continuation2 continuation2) {
        super(2, continuation2);
        this.value = obj;
        this.key = key;
        this.connector = bleConnector;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        PreferenceWriteLambda preferenceWriteLambda = new PreferenceWriteLambda(this.value, this.key, this.connector, continuation2);
        preferenceWriteLambda.preferences = obj;
        return preferenceWriteLambda;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        PreferenceWriteLambda lambda = (PreferenceWriteLambda) create((MutablePreferences) mutablePreferences, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        MutablePreferences prefs = (MutablePreferences) this.preferences;
        Preferences.Key key = this.key;
        // Null means delete, so the key is absent afterwards rather than holding null.
        if (this.value != null) {
            prefs.set(key, this.value);
        } else {
            prefs.remove(key);
        }
        // Runs after the edit so the connector receives the updated preferences.
        BleConnector.applyPreferences(this.connector, prefs);
        return UnitValue.INSTANCE;
    }
}
