/*
 * Builds the filter catalog once per call without suspending. invokeSuspend resolves the
 * FiltersDatasource from AppServices.mapsConfig, calls buildCatalog and then logs a debug line
 * under AppStartup.
 */
package app.startup;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.filters.FiltersDatasource;
import app.logging.MapHelpers;
import kotlin.ResultKt;
import kotlin.Lazy;
import kotlin.Unit;

/**
 * Builds the filter sections.
 */
public final class FilterSectionsBuildAction extends SuspendLambda implements Function1<Object, Object> {

    public FilterSectionsBuildAction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Continuation completion) {
        // Always passes arity 1, matching Function1; only the completion is carried over.
        return new FilterSectionsBuildAction(1, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        // Runs the body at once on a fresh instance and returns Unit, discarding the body's own
        // result.
        FilterSectionsBuildAction action = (FilterSectionsBuildAction) create((Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);

        ((FiltersDatasource) ((Lazy) AppServices.mapsConfig).getValue()).buildCatalog();
        AppLogger logger = AppLogger.instance;
        MapHelpers.logDebug("Filter sections built", LogCategory.AppStartup);
        return Unit.INSTANCE;
    }

}
