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
 * Counterpart of SetFlagTrueCoroutine. It resets the captured flag to false and finishes without
 * suspending.
 */
public final class SetFlagFalseCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final MutableState flag;

    public SetFlagFalseCoroutine(MutableState state, Continuation2 completion) {
        super(2, completion);
        this.flag = state;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // The new instance shares the same state object, so every launch writes to the one flag.
        return new SetFlagFalseCoroutine(this.flag, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetFlagFalseCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        // Repeated launches leave the flag false; no branch reads the old value first.
        this.flag.setValue(Boolean.FALSE);
        return UnitValue.INSTANCE;
    }
}
