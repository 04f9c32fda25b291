/*
 * Coroutine body run when a download is canceled. It logs a warning under the Download category
 * and then calls the service's onSectorLoaded action if one is set. invoke builds a fresh copy
 * bound to the given continuation through create and runs its body at once. The body never
 * suspends, so invoke always returns Unit.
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

public final class DownloadCanceledHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FenneRexService service;

    public DownloadCanceledHandler(final FenneRexService fenneRexService, final Continuation continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        return new DownloadCanceledHandler(this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((DownloadCanceledHandler)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this frame was resumed with a failure, before any logging or callback runs.
        ResultKt.throwOnFailure(result);
        final FenneRexService service = this.service;
        final AppLogger logger = AppLogger.instance;
        MapHelpers.logWarning("⚠️ [PFService] Download canceled", LogCategory.Download);
        final TerrainLaunchAction onSectorLoaded = service.onSectorLoaded;
        // onSectorLoaded may be unset, and a null action is skipped rather than called.
        if (onSectorLoaded != null) {
            onSectorLoaded.invoke();
        }
        return Unit.INSTANCE;
    }
}
