/*
 * Coroutine body run when a download completes. It logs an info line under the Download category
 * and calls the service's onSectorLoaded action, the same action the cancel handler calls. invoke
 * creates a new instance for the given continuation and runs the body straight away, always
 * returning Unit because the body never suspends.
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

public final class DownloadFinishedHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FenneRexService service;

    public DownloadFinishedHandler(final FenneRexService fenneRexService, final Continuation continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        // The scope argument is not kept; only the captured service is carried into the new
        // instance.
        return new DownloadFinishedHandler(this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((DownloadFinishedHandler)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        final FenneRexService service = this.service;
        MapHelpers.logInfo(AppLogger.instance, "[PFService] Download finished", LogCategory.Download);
        final TerrainLaunchAction onSectorLoaded = service.onSectorLoaded;
        // When no onSectorLoaded action is set, nothing happens beyond the log line.
        if (onSectorLoaded != null) {
            onSectorLoaded.invoke();
        }
        return Unit.INSTANCE;
    }
}
