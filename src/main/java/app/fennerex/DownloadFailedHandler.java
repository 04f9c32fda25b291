/*
 * Coroutine body run when a download fails. It marks the service as failed, logs the error text,
 * calls onCancelled if set, and fails the waiting poiContinuation with a
 * FenneRexError.DownloadFailed. DownloadStartedHandler checks the failed flag to drop later start
 * events. As in the sibling handlers, invoke copies the lambda through create and runs the
 * non-suspending body directly.
 */
package app.fennerex;

import com.fentavel.uniModulesAndroid.uniFenneRex.errors.FenneRexError;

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

public final class DownloadFailedHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String errorMessage;
    public final FenneRexService service;

    public DownloadFailedHandler(final FenneRexService fenneRexService, final String errorMessage, final Continuation continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
        this.errorMessage = errorMessage;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        return new DownloadFailedHandler(this.service, this.errorMessage, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((DownloadFailedHandler)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        final FenneRexService service = this.service;
        // Set before anything else so that a start event arriving afterwards is ignored. Nothing
        // in this handler clears it.
        service.downloadFailed = true;
        final AppLogger logger = AppLogger.instance;
        MapHelpers.logErrorMessage(" [PFService] Download failed: " + this.errorMessage, LogCategory.Download);
        final TerrainLaunchAction onCancelled = service.onCancelled;
        if (onCancelled != null) {
            onCancelled.invoke();
        }
        final Unit unit = Unit.INSTANCE;
        Object result2 = this.errorMessage;
        // A null message becomes "Unknown error" in the error passed on. The log line above still
        // shows the text null.
        if (result2 == null) {
            result2 = "Unknown error";
        }
        final Continuation poiContinuation = service.poiContinuation;
        if (poiContinuation != null) {
            poiContinuation.resumeWith(ResultKt.createFailure(new FenneRexError.DownloadFailed((String) result2)));
        }
        // Cleared even when it was already null, so a later event cannot resume the same waiter a
        // second time.
        service.poiContinuation = null;
        return unit;
    }
}
