package app.branelix;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.intrinsics.CoroutineMarker;
import app.coroutine.lambda.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.helpers.AppHelpers;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that logs the recovery mode screen view.
 */
public final class RecoveryModeTracker extends SuspendLambda2 implements TwoArgFunction {
    public RecoveryModeTracker(int arity, Continuation2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The copy always uses arity 2, whatever arity this instance was built with.
        return new RecoveryModeTracker(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecoveryModeTracker) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineMarker suspended = CoroutineMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // Logged once per launch of this coroutine. The string is the recorded screen name.
        AppHelpers.logScreenView("screen_envision_recovery_mode");
        return UnitValue.INSTANCE;
    }
}
