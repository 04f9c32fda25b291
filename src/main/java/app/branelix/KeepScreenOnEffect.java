package app.branelix;

import android.view.View;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.intrinsics.CoroutineMarker;
import app.coroutine.lambda.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that applies the keep-screen-on flag to a view.
 */
public final class KeepScreenOnEffect extends SuspendLambda2 implements TwoArgFunction {
    public final View view;
    public final boolean keepScreenOn;

    public KeepScreenOnEffect(View view, boolean z, Continuation2 continuation) {
        super(2, continuation);
        this.view = view;
        this.keepScreenOn = z;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new KeepScreenOnEffect(this.view, this.keepScreenOn, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((KeepScreenOnEffect) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineMarker suspended = CoroutineMarker.COROUTINE_SUSPENDED;
        // Checked before the view is touched, so whatever it rejects leaves the flag unchanged.
        EvUtils.throwIfFailure(obj);
        // Sets or clears the flag depending on keepScreenOn.
        this.view.setKeepScreenOn(this.keepScreenOn);
        return UnitValue.INSTANCE;
    }
}
