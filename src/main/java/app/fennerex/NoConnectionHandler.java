/*
 * Coroutine body run when a download stops for lack of a connection. It marks the service failed,
 * logs an error, calls onError if set, and fails the waiting poiContinuation with
 * FenneRexError.NoConnection. It mirrors DownloadFailedHandler but calls onError instead of
 * onCancelled and carries no message. invoke copies it through create and runs the body without
 * suspending.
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

public final class NoConnectionHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FenneRexService service;

    public NoConnectionHandler(final FenneRexService fenneRexService, final Continuation continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        return new NoConnectionHandler(this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((NoConnectionHandler)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        final FenneRexService service = this.service;
        // Set first so that DownloadStartedHandler ignores any start event that follows.
        service.downloadFailed = true;
        final AppLogger logger = AppLogger.instance;
        MapHelpers.logErrorMessage("\uD83D\uDCE1 [PFService] Download aborted: no internet connection", LogCategory.Download);
        final TerrainLaunchAction onError = service.onError;
        if (onError != null) {
            onError.invoke();
        }
        final Unit unit = Unit.INSTANCE;
        final Continuation poiContinuation = service.poiContinuation;
        if (poiContinuation != null) {
            // The waiter receives a failure result, so its suspended call ends by throwing this
            // error.
            poiContinuation.resumeWith(ResultKt.createFailure((Throwable)new FenneRexError.NoConnection()));
        }
        // Cleared unconditionally so that a later event never resumes the same continuation twice.
        service.poiContinuation = null;
        return unit;
    }
}
