/*
 * Guarded by the store's setupComplete flag, the block returns early without logging before setup.
 * Otherwise it brackets onTimeChanged with two reads of DaylightController.isSunUp. Its only
 * invoke argument is the Continuation, so create builds a fresh instance carrying just the store.
 */
package app.location3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.logging.MapHelpers;
import app.quarator.DaylightController;
import app.ui.scaffold.EvUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import text.Strings;
import kotlin.ResultKt;

/**
 * One-argument suspend lambda that refreshes the quarator for the current time and logs the day
 * state before and after.
 */
public final class QuaratorRefresh extends SuspendLambda implements Function1<Object, Object> {
    public final QuaratorStore store;

    public QuaratorRefresh(QuaratorStore quaratorStore, Continuation continuation) {
        super(1, continuation);
        this.store = quaratorStore;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new QuaratorRefresh(this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((QuaratorRefresh) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        QuaratorStore quaratorStore = this.store;
        // While setupComplete is false the refresh is skipped entirely, with no log line, so time
        // changes before setup leave the day state untouched.
        if (!((Boolean) quaratorStore.getSetupComplete().getValue()).booleanValue()) {
            return Unit.INSTANCE;
        }
        AppLogger appLogger = AppLogger.INSTANCE;
        DaylightController daylightController = DaylightController.INSTANCE;
        // isSunUp is read here before onTimeChanged and again after it; comparing the two lines
        // shows whether this refresh switched between day and night.
        MapHelpers.logInfo(appLogger, Strings.formatMessage("[UniQuaratorStore] Lifecycle time refresh — isDay(before)=", DaylightController.INSTANCE.isSunUp()), LogCategory.AppQuaratorRenderer);
        quaratorStore.onTimeChanged();
        MapHelpers.logInfo(appLogger, "[UniQuaratorStore] Lifecycle time refresh — isDay(after)=" + DaylightController.INSTANCE.isSunUp(), LogCategory.AppQuaratorRenderer);
        return Unit.INSTANCE;
    }
}
