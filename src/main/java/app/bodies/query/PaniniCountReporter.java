/*
 * Reports picture statistics as one analytics event from a coroutine. It takes the shared
 * SkyDatabaseManager, runs two blocking read-only counts on the picture catalogue, reads the
 * USE_PANINI preference, and sends all three values under "lab_panini_count".
 */
package app.bodies.query;

import android.os.Bundle;

import androidx.preference.PreferenceManager;
import androidx.room.util.DBUtil;

import app.discovery.AnalyticsTracker;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.debug2.LambdaDispatcher;
import app.ui.scaffold.EvUtils;
import app.util.SingletonHolder;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PaniniCountReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SkyDatabaseManager owner;

    public PaniniCountReporter(SkyDatabaseManager skyDatabaseManager, Continuation continuation) {
        super(2, continuation);
        this.owner = skyDatabaseManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PaniniCountReporter(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh copy is created for each call and run at once. The caller gets Unit, not the
        // coroutine's result.
        PaniniCountReporter paniniCountReporter = (PaniniCountReporter) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        paniniCountReporter.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed value is a failed Result, this rethrows its exception before any query
        // runs.
        ResultKt.throwOnFailure(obj);
        SingletonHolder singletonHolder = SkyDatabaseManager.sharedLock;
        CatalogRepository catalogRepository = ((SkyDatabaseManager) singletonHolder.requireValue()).getPictureDatabase().getCatalogRepository();
        catalogRepository.getClass();
        LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(5);
        // The flags true and false make this a read-only query with no transaction. The number it
        // returns is stored as "nb_count".
        int intValue = ((Number) DBUtil.performBlocking(catalogRepository.database, true, false, lambdaDispatcher)).intValue();
        CatalogRepository catalogRepository2 = ((SkyDatabaseManager) singletonHolder.requireValue()).getPictureDatabase().getCatalogRepository();
        catalogRepository2.getClass();
        LambdaDispatcher lambdaDispatcher2 = new LambdaDispatcher(4);
        // This second read-only count is stored as "nb_locked".
        int intValue2 = ((Number) DBUtil.performBlocking(catalogRepository2.database, true, false, lambdaDispatcher2)).intValue();
        // A missing preference reads as false.
        boolean z = PreferenceManager.getDefaultSharedPreferences(this.owner.context).getBoolean("USE_PANINI", false);
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) AnalyticsTracker.instanceProvider.get();
        Bundle bundle = new Bundle();
        bundle.putInt("nb_count", intValue);
        bundle.putBoolean("is_enabled", z);
        bundle.putInt("nb_locked", intValue2);
        // The bundle goes to the tracker together with the device information it adds.
        analyticsTracker.addDeviceInfo(bundle, "lab_panini_count");
        return Unit.INSTANCE;
    }
}
