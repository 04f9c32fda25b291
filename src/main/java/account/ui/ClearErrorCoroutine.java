package account.ui;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.SuspendLambda2;
import app.coroutine.intrinsics.SuspendMarker;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

/**
 * Coroutine body that resets the error state to null.
 */
public final class ClearErrorCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final MutableState errorState;

    public ClearErrorCoroutine(MutableState errorState, Continuation2 continuation) {
        super(2, continuation);
        this.errorState = errorState;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ClearErrorCoroutine(errorState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearErrorCoroutine coroutine = (ClearErrorCoroutine)create((CoroutineScope)obj, (Continuation2)obj2);
        UnitValue invoke = UnitValue.INSTANCE;
        coroutine.invokeSuspend(invoke);
        return invoke;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        MutableState state = this.errorState;
        // The write happens only when a value is present, so a state that is already null is not
        // written again. A non-String value throws ClassCastException at the cast.
        if ((String) state.getValue() != null) {
            state.setValue((Object) null);
        }
        return UnitValue.INSTANCE;
    }
}
