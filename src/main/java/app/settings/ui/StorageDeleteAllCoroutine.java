package app.settings.ui;

import app.discovery.AnalyticsTracker;

import kotlinx.coroutines.CoroutineScope;

/**
 * Logs the storage delete-all screen view. It captures nothing, so create can ignore its value and
 * build a fresh instance with arity 2.
 */
public final class StorageDeleteAllCoroutine extends la.i implements ta.m {
    @Override
    public final ja.d_2 create(Object value, ja.d_2 completion) {
        return new StorageDeleteAllCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        StorageDeleteAllCoroutine storageDeleteAllCoroutine = (StorageDeleteAllCoroutine) create((CoroutineScope) scope, (ja.d_2) continuation);
        app2.G_2 unit = app2.G_2.a;
        storageDeleteAllCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        O1.b.X(result);
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.a()).logScreen("screen_settings_valrevik_storage_deleteall");
        return app2.G_2.a;
    }

    public StorageDeleteAllCoroutine(int arity, ja.d_2 completion) {
        super(arity, completion);
    }
}
