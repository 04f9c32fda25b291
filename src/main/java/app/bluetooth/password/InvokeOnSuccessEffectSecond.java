package app.bluetooth.password;

import androidx.compose.runtime.State;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine2.internal.SuspendLambda2;
import app.coroutine2.intrinsics.SuspendState;
import app.onboarding2.OneShot;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class InvokeOnSuccessEffectSecond extends SuspendLambda2 implements TwoArgFunction {
    public final Function0 onSuccess;
    public final State $state$delegate;

    public InvokeOnSuccessEffectSecond(State state, Continuation2 continuation, Function0 function0) {
        super(2, continuation);
        this.$state$delegate = state;
        this.onSuccess = function0;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The captured state and callback carry over into each new instance. The scope argument is
        // ignored.
        return new InvokeOnSuccessEffectSecond(this.$state$delegate, continuation, this.onSuccess);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeOnSuccessEffectSecond) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        OneShot oneShot = (OneShot) this.$state$delegate.getValue();
        // onSuccess runs only when a OneShot is present and consume returns non-null. A null state
        // skips it. consume must yield a UnitValue here, or the cast throws ClassCastException.
        if (oneShot != null && ((UnitValue) OneShot.consume(oneShot)) != null) {
            this.onSuccess.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
