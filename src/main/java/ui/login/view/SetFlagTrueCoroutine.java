package ui.login.view;

import androidx.compose.runtime.MutableState;

import app.coroutine2.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import app.intrinsics.CoroutineSingletons;
import app.lambda.SuspendLambda2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that sets the captured state flag to true and completes without suspending.
 * Composables reading the flag see the new value.
 */
public final class SetFlagTrueCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final MutableState flag;

    public SetFlagTrueCoroutine(MutableState flag, Continuation2 completion) {
        super(2, completion);
        this.flag = flag;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // The new instance shares the same state object, so every launch writes to the one flag.
        return new SetFlagTrueCoroutine(this.flag, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetFlagTrueCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        Boolean bool = Boolean.TRUE;
        // Any previous value is overwritten, whether it was true or false.
        this.flag.setValue(bool);
        return UnitValue.INSTANCE;
    }
}
