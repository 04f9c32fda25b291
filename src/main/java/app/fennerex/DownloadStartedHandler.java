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
 * Handles the start of a download and announces it through onViewpointLoaded.
 */
public final class DownloadStartedHandler extends SuspendLambda2 implements TwoArgFunction {
    public final FenneRexService service;

    public DownloadStartedHandler(final FenneRexService fenneRexService, final Continuation2 continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
    }

    @Override
    public final Continuation2 create(final Object value, final Continuation2 continuation2) {
        return new DownloadStartedHandler(this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((DownloadStartedHandler)create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        final FenneRexService service = this.service;
        // Once a failure or no-connection handler has set downloadFailed, start events are
        // dropped; nothing here resets the flag, so each later start is also ignored.
        if (service.downloadFailed) {
            final AppLogger logger = AppLogger.instance;
            MapHelpers.logWarning("\u26A0\uFE0F [PFService] Ignoring stray onDownloadStarted after a failed/offline download", LogCategory.Download);
            return UnitValue.INSTANCE;
        }
        // Only a start with no earlier failure reaches onViewpointLoaded.
        MapHelpers.logInfo(AppLogger.instance, "\uD83D\uDCE5 [PFService] Download started", LogCategory.Download);
        final TerrainLaunchAction onViewpointLoaded = service.onViewpointLoaded;
        if (onViewpointLoaded != null) {
            onViewpointLoaded.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
