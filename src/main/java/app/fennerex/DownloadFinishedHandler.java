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
 * Handles a finished download: logs and runs onSectorLoaded if set.
 */
public final class DownloadFinishedHandler extends SuspendLambda2 implements TwoArgFunction {
    public final FenneRexService service;

    public DownloadFinishedHandler(final FenneRexService fenneRexService, final Continuation2 continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
    }

    @Override
    public final Continuation2 create(final Object value, final Continuation2 continuation2) {
        return new DownloadFinishedHandler(this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((DownloadFinishedHandler)create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        final FenneRexService service = this.service;
        MapHelpers.logInfo(AppLogger.instance, "[PFService] Download finished", LogCategory.Download);
        // downloadFailed is not reset here, and poiContinuation is neither resumed nor cleared.
        final TerrainLaunchAction onSectorLoaded = service.onSectorLoaded;
        if (onSectorLoaded != null) {
            onSectorLoaded.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
