/*
 * Runs as a non-suspending coroutine body each time it is invoked. It checks the catalog store
 * reached through AppServices.getWikipediaService and installs refresh handlers on it and on the
 * policy service. It then applies catalog filters, and only after that decides whether to call
 * loadObjects. Every outcome is logged under the Catalog category; the uninitialized case is
 * logged as an error.
 */
package app.startup;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.lambdas.CatalogRefreshHandler;
import app.logging.MapHelpers;
import kotlin.ResultKt;
import app.status.CatalogFiltersManager;
import kotlin.Unit;

/**
 * Triggers catalog refresh after startup tasks complete.
 *
 * <p>Behavior summary:
 *   <ol>
 *     <li>Skip entirely if the catalog store is not initialized.</li>
 *     <li>If this is NOT the first boot, fire {@code loadObjects(true)}
 *         non-blocking.</li>
 *     <li>If this IS the first boot, the onboarding runner owns the initial
 *         load; we just don't double-load here.</li>
 *   </ol>
 * </p>
 */
public final class CatalogRefreshAction extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Captured at construction and copied by create, so every run of the body sees the same flag.
     */
    public final boolean isNotFirstBoot;

    public CatalogRefreshAction(boolean isNotFirstBoot, Continuation completion) {
        super(1, completion);
        this.isNotFirstBoot = isNotFirstBoot;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new CatalogRefreshAction(this.isNotFirstBoot, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        // Runs the body synchronously on a fresh instance and returns Unit, discarding the body's
        // own result.
        CatalogRefreshAction action = (CatalogRefreshAction) create((Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // Returns before any handler or filter is touched, so an uninitialized store is left
        // exactly as found.
        if (!AppServices.getWikipediaService().isInitialized()) {
            AppLogger logger = AppLogger.instance;
            String string = "[CatalogRefresh] CatalogStore not initialized - skipping refresh";
            LogCategory logCategory = LogCategory.Catalog;
            MapHelpers.logErrorMessage(string, logCategory);
            return Unit.INSTANCE;
        }

        // Handlers and filters are set on both boot paths; only the loadObjects call below depends
        // on isNotFirstBoot.
        AppServices.getWikipediaService().loadHandler = new CatalogRefreshHandler(22);
        AppServices.getPolicyService().updateHandler = new CatalogRefreshHandler(23);
        Object catalogDataHolder = CatalogFiltersManager.INSTANCE;
        // Filters are applied before loadObjects is called on the path that loads.
        CatalogFiltersManager.applyFilters(false);
        if (!this.isNotFirstBoot) {
            AppLogger logger = AppLogger.instance;
            String string = "[CatalogRefresh] loadObjects() skipped on first boot — onboarding runner owns the initial load";
            LogCategory logCategory = LogCategory.Catalog;
            MapHelpers.logInfo(logger, string, logCategory);
            return Unit.INSTANCE;
        }

        AppServices.getWikipediaService().loadObjects(true);
        AppLogger logger = AppLogger.instance;
        String string = "[CatalogRefresh] loadObjects() triggered (non-blocking)";
        LogCategory logCategory = LogCategory.Catalog;
        MapHelpers.logInfo(logger, string, logCategory);
        return Unit.INSTANCE;
    }
}
