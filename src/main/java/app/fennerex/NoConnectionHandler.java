package app.fennerex;

import com.fentavel.uniModulesAndroid.uniFenneRex.errors.FenneRexError;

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
 * Handles a download aborted for lack of connection; it calls onError and reports NoConnection to
 * the waiter.
 */
public final class NoConnectionHandler extends SuspendLambda2 implements TwoArgFunction {
    public final FenneRexService service;

    public NoConnectionHandler(final FenneRexService fenneRexService, final Continuation2 continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
    }

    @Override
    public final Continuation2 create(final Object value, final Continuation2 continuation2) {
        return new NoConnectionHandler(this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((NoConnectionHandler)create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        final FenneRexService service = this.service;
        // Set before the callback so any onDownloadStarted that follows is ignored.
        service.downloadFailed = true;
        final AppLogger logger = AppLogger.instance;
        MapHelpers.logErrorMessage("\uD83D\uDCE1 [PFService] Download aborted: no internet connection", LogCategory.Download);
        final TerrainLaunchAction onError = service.onError;
        if (onError != null) {
            onError.invoke();
        }
        final UnitValue unit = UnitValue.INSTANCE;
        final Continuation2 poiContinuation = service.poiContinuation;
        if (poiContinuation != null) {
            // The waiting POI fetch resumes with a NoConnection error.
            poiContinuation.resumeWith(EvUtils.wrapThrowable((Throwable)new FenneRexError.NoConnection()));
        }
        // Dropped unconditionally so no later event can resume the same continuation again.
        service.poiContinuation = null;
        return unit;
    }
}
