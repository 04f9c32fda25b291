package app.settings.ui;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine2.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.coroutine2.intrinsics.SuspendMarker;
import app.compose.lambda2.TwoArgFunction;
import app.onboarding2.OneShot;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

/**
 * Runs onNonNull at most once per launch, only when the observed one-shot yields a value.
 */
public final class ValueChangeInvoker extends SuspendLambda2 implements TwoArgFunction {

    public final Function0 onNonNull;

    public final State state;

    public ValueChangeInvoker(State state, Continuation2 continuation, Function0 function0) {
        super(2, continuation);
        this.state = state;
        this.onNonNull = function0;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ValueChangeInvoker(this.state, continuation, this.onNonNull);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ValueChangeInvoker valueChangeInvoker = (ValueChangeInvoker) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        valueChangeInvoker.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        OneShot oneShot = (OneShot) this.state.getValue();
        // Nothing fires when the state holds null or when consume returns null.
        if (oneShot != null && ((UnitValue) OneShot.consume(oneShot)) != null) {
            this.onNonNull.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
