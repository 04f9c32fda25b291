package app.location3;

import app2.UnitValue;
import coroutine.Continuation2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.compose.lambda2.OneArgFunction;
import intrinsics.CoroutineSingletons;
import app.logging.MapHelpers;
import app.quarator.DaylightController;
import app.ui.scaffold.EvUtils;
import suspension.SuspendLambda2;
import text.Strings;

/**
 * One-argument suspend lambda that refreshes the quarator for the current time and logs the day
 * state before and after.
 */
public final class QuaratorRefresh extends SuspendLambda2 implements OneArgFunction {
    public final QuaratorStore store;

    public QuaratorRefresh(QuaratorStore quaratorStore, Continuation2 continuation) {
        super(1, continuation);
        this.store = quaratorStore;
    }

    @Override
    public final Continuation2 create(Continuation2 continuation) {
        return new QuaratorRefresh(this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((QuaratorRefresh) create((Continuation2) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        QuaratorStore quaratorStore = this.store;
        // Does nothing until setup has completed, so onTimeChanged never runs before the store is
        // set up.
        if (!((Boolean) quaratorStore.setupComplete.getValue()).booleanValue()) {
            return UnitValue.INSTANCE;
        }
        AppLogger appLogger = AppLogger.INSTANCE;
        DaylightController daylightController = DaylightController.INSTANCE;
        // isSunUp is read on both sides of onTimeChanged, so the two log lines show whether this
        // refresh switched between day and night.
        MapHelpers.logInfo(appLogger, Strings.formatMessage("[UniQuaratorStore] Lifecycle time refresh — isDay(before)=", DaylightController.isSunUp()), LogCategory.AppQuaratorRenderer);
        quaratorStore.onTimeChanged();
        MapHelpers.logInfo(appLogger, "[UniQuaratorStore] Lifecycle time refresh — isDay(after)=" + DaylightController.isSunUp(), LogCategory.AppQuaratorRenderer);
        return UnitValue.INSTANCE;
    }
}
