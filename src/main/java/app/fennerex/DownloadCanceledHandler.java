package app.fennerex;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.impl.SuspendLambda2;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.coroutine2.Continuation2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.rentaria.TerrainLaunchAction;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Handles a canceled download: logs a warning and runs onSectorLoaded when one is set.
 */
public final class DownloadCanceledHandler extends SuspendLambda2 implements TwoArgFunction {
    public final FenneRexService service;

    public DownloadCanceledHandler(final FenneRexService fenneRexService, final Continuation2 continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
    }

    @Override
    public final Continuation2 create(final Object value, final Continuation2 continuation2) {
        return new DownloadCanceledHandler(this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((DownloadCanceledHandler)create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any side effect.
        EvUtils.throwIfFailure(result);
        final FenneRexService service = this.service;
        final AppLogger logger = AppLogger.instance;
        MapHelpers.logWarning("⚠️ [PFService] Download canceled", LogCategory.Download);
        // This handler leaves downloadFailed and poiContinuation unchanged, so a waiting POI fetch
        // is not resumed here.
        final TerrainLaunchAction onSectorLoaded = service.onSectorLoaded;
        if (onSectorLoaded != null) {
            onSectorLoaded.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
