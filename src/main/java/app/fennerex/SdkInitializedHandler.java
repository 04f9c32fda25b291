/*
 * Coroutine body run once the SDK reports it is initialized. It logs an info line, resumes the
 * service's waiting viewPointContinuation with Unit if one is set, and then clears that field.
 * ClearCallback kind 0 clears the same field. invoke creates a fresh instance for the continuation
 * and runs the non-suspending body at once.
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

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SdkInitializedHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FenneRexService service;

    public SdkInitializedHandler(final FenneRexService fenneRexService, final Continuation continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        return new SdkInitializedHandler(this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((SdkInitializedHandler)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MapHelpers.logInfo(AppLogger.instance, "PFFentavel SDK initialized", LogCategory.General);
        final FenneRexService service = this.service;
        final Continuation viewPointContinuation = service.viewPointContinuation;
        final Unit unit = Unit.INSTANCE;
        if (viewPointContinuation != null) {
            // This is a success resume with Unit, so the waiting call simply returns.
            viewPointContinuation.resumeWith(unit);
        }
        // Cleared after resuming so that a repeated initialized event cannot resume the same
        // continuation twice. When nothing was waiting, this does nothing.
        service.viewPointContinuation = null;
        return unit;
    }
}
