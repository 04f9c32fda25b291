package app.widgets;

import androidx.compose.runtime.MutableState;

import async.Continuation2;
import app2.UnitValue;
import continuation.SuspendLambda2;
import kotlinx.coroutines.CoroutineScope;
import app.compose.lambda2.OneArgFunction;
import app.compose.lambda2.TwoArgFunction;
import markers.CoroutineMarker;
import app.ui.scaffold.EvUtils;

/**
 * Effect that reports the current step as a fraction of the full range to the caller's change
 * callback.
 */
public final class FractionCallbackEffect extends SuspendLambda2 implements TwoArgFunction {
    public final OneArgFunction $onValueChange;
    public final int $steps;
    public final MutableState $value;

    public FractionCallbackEffect(OneArgFunction onValueChange, int steps, MutableState value, Continuation2 continuation2) {
        super(2, continuation2);
        this.$onValueChange = onValueChange;
        this.$steps = steps;
        this.$value = value;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new FractionCallbackEffect(this.$onValueChange, this.$steps, this.$value, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FractionCallbackEffect effect = (FractionCallbackEffect) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineMarker suspended = CoroutineMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // Divides by steps - 1 so the last step maps to 1.0: a value of 2 with 5 steps gives 2 / 4
        // = 0.5. With steps of 1 the float division by zero gives NaN or Infinity and does not
        // throw.
        float currentValue = TuneStepperKt.currentValue(this.$value) / (this.$steps - 1.0f);
        Float fraction = new Float(currentValue);
        this.$onValueChange.invoke(fraction);
        return UnitValue.INSTANCE;
    }
}
