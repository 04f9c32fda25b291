/*
 * Coroutine body for a download start event. Unless the service's downloadFailed flag is set, it
 * logs the start and calls onViewpointLoaded if present. The failure and no-connection handlers
 * set that flag, so a start event after either one is dropped with a warning. invoke builds a
 * fresh instance for the continuation and runs it at once.
 */
package app.fennerex;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.rentaria.TerrainLaunchAction;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DownloadStartedHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FenneRexService service;

    public DownloadStartedHandler(final FenneRexService fenneRexService, final Continuation continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        return new DownloadStartedHandler(this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((DownloadStartedHandler)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        final FenneRexService service = this.service;
        // Checked first so that a dropped event neither logs the start nor fires
        // onViewpointLoaded. This handler only reads the flag and never resets it.
        if (service.downloadFailed) {
            final AppLogger logger = AppLogger.instance;
            MapHelpers.logWarning("\u26A0\uFE0F [PFService] Ignoring stray onDownloadStarted after a failed/offline download", LogCategory.Download);
            return Unit.INSTANCE;
        }
        MapHelpers.logInfo(AppLogger.instance, "\uD83D\uDCE5 [PFService] Download started", LogCategory.Download);
        final TerrainLaunchAction onViewpointLoaded = service.onViewpointLoaded;
        // A null action is skipped; the start is still logged.
        if (onViewpointLoaded != null) {
            onViewpointLoaded.invoke();
        }
        return Unit.INSTANCE;
    }
}
