package app.observation.ui2;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.SuspendLambda2;
import app.coroutine.intrinsics.SuspendMarker;
import app.coroutine2.Continuation2;
import app.onboarding2.OneShot;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

/**
 * Coroutine body that reads the OneShot held in stateHolder and calls onSuccess when consuming it
 * yields a value.
 */
public final class ResultSuccessCallback extends SuspendLambda2 implements TwoArgFunction {
    public final State stateHolder;
    public final Function0 onSuccess;

    public ResultSuccessCallback(State stateHolder, Continuation2 continuation, Function0 onSuccess) {
        super(2, continuation);
        this.stateHolder = stateHolder;
        this.onSuccess = onSuccess;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ResultSuccessCallback(stateHolder, continuation, onSuccess);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance runs for each invocation, and callers always get Unit back.
        ResultSuccessCallback callback = (ResultSuccessCallback)create((CoroutineScope)obj, (Continuation2)obj2);
        UnitValue invoke = UnitValue.INSTANCE;
        callback.invokeSuspend(invoke);
        return invoke;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // A null state value means nothing is pending, so onSuccess is not called.
        OneShot oneShot = (OneShot) this.stateHolder.getValue();
        // Runs the callback only the first time the pending result is consumed
        if (oneShot != null) {
            // A null result from consume also skips the callback.
            if ((UnitValue) OneShot.consume(oneShot) != null) {
                this.onSuccess.invoke();
            }
        }
        return UnitValue.INSTANCE;
    }
}
