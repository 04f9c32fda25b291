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
 * Coroutine body that logs the firmware update screen view.
 */
public final class FwUpdateScreenTracker extends SuspendLambda2 implements TwoArgFunction {
    public FwUpdateScreenTracker(int arity, Continuation2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The copy always uses arity 2, whatever arity this instance was built with.
        return new FwUpdateScreenTracker(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FwUpdateScreenTracker) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineMarker suspended = CoroutineMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // Logged once per launch of this coroutine, and a relaunch logs the view again. The string
        // is the recorded screen name.
        AppHelpers.logScreenView("screen_envision_fw_update");
        return UnitValue.INSTANCE;
    }
}
