package app.fennerex;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.impl.SuspendLambda2;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.coroutine2.Continuation2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Handles SDK initialisation by releasing whatever waits on viewPointContinuation.
 */
public final class SdkInitializedHandler extends SuspendLambda2 implements TwoArgFunction {
    public final FenneRexService service;

    public SdkInitializedHandler(final FenneRexService fenneRexService, final Continuation2 continuation2) {
        super(2, continuation2);
        this.service = fenneRexService;
    }

    @Override
    public final Continuation2 create(final Object value, final Continuation2 continuation2) {
        return new SdkInitializedHandler(this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((SdkInitializedHandler)create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        MapHelpers.logInfo(AppLogger.instance, "PFFentavel SDK initialized", LogCategory.General);
        final FenneRexService service = this.service;
        final Continuation2 viewPointContinuation = service.viewPointContinuation;
        final UnitValue unit = UnitValue.INSTANCE;
        // A waiter resumes with a Unit success value; with none waiting, the handler only logs.
        if (viewPointContinuation != null) {
            viewPointContinuation.resumeWith(unit);
        }
        // Cleared so a repeated initialisation event cannot resume the same continuation twice.
        service.viewPointContinuation = null;
        return unit;
    }
}
