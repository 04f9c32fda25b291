/*
 * Coroutine body that records a screen view: running it logs the fixed name
 * "screen_envision_recovery_mode" through AppHelpers.logScreen and finishes without suspending.
 */
package app.branelix;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import app.helpers.AppHelpers;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Coroutine body that logs the recovery mode screen view.
 */
public final class RecoveryModeTracker extends SuspendLambda implements Function2<Object, Object, Object> {
    public RecoveryModeTracker(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The receiver is ignored and a fresh instance with arity 2 is built each time, since the
        // body captures no state.
        return new RecoveryModeTracker(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creating a new instance before running the body means each start gets its own
        // continuation instead of reusing this one.
        return ((RecoveryModeTracker) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure, so the screen is logged only on a normal
        // start.
        ResultKt.throwOnFailure(obj);
        AppHelpers.logScreen("screen_envision_recovery_mode");
        return Unit.INSTANCE;
    }
}
