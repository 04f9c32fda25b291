package app.bluetooth.password;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine2.internal.SuspendLambda2;
import app.coroutine2.intrinsics.SuspendState;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Effect that hides the software keyboard. It never suspends and returns Unit after one call.
 */
public final class HideKeyboardEffect extends SuspendLambda2 implements TwoArgFunction {
    public final SoftwareKeyboardController controller;

    public HideKeyboardEffect(SoftwareKeyboardController softwareKeyboardController, Continuation2 continuation) {
        super(2, continuation);
        this.controller = softwareKeyboardController;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new HideKeyboardEffect(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HideKeyboardEffect) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        SoftwareKeyboardController softwareKeyboardController = this.controller;
        // A null controller is allowed and makes the effect a no-op.
        if (softwareKeyboardController != null) {
            softwareKeyboardController.hide();
        }
        return UnitValue.INSTANCE;
    }
}
