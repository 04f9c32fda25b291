package app.startup;

import app.compose.lambda2.OneArgFunction;
import app.coroutine.internal.SuspendLambda2;
import app.coroutine.intrinsics.SuspendState;
import app.coroutine2.Continuation2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.filters.FiltersDatasource;
import app.logging.MapHelpers;
import app.results.ResultChecks;
import app2.LazyValue;
import app2.UnitValue;

/**
 * Builds the filter sections.
 */
public final class FilterSectionsBuildAction extends SuspendLambda2 implements OneArgFunction {

    /**
     * create always passes arity 1, since this action takes only the completion.
     */
    public FilterSectionsBuildAction(int arity, Continuation2 completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation2 create(Continuation2 completion) {
        return new FilterSectionsBuildAction(1, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        // Runs the body at once on a fresh copy and returns Unit.
        FilterSectionsBuildAction action = (FilterSectionsBuildAction) create((Continuation2) completion);
        UnitValue unit = UnitValue.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    /**
     * Builds the catalog on every run; the data source comes from the lazy mapsConfig.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        SuspendState coroutineSuspended = SuspendState.COROUTINE_SUSPENDED;
        ResultChecks.throwIfFailure($result);

        ((FiltersDatasource) ((LazyValue) AppServices.mapsConfig).getValue()).buildCatalog();
        // Reached only if buildCatalog returns normally; an exception from it skips this log line.
        AppLogger logger = AppLogger.instance;
        String string = "Filter sections built";
        LogCategory logCategory = LogCategory.AppStartup;
        MapHelpers.logDebug(string, logCategory);
        return UnitValue.INSTANCE;
    }

}
