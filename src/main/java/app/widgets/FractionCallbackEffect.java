/*
 * Effect body that reports the stepper's current value to onValueChange as a fraction of its step
 * range, boxed as a Float. It does no suspending work.
 */
package app.widgets;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class FractionCallbackEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $onValueChange;
    public final int $steps;
    public final MutableState $value;

    public FractionCallbackEffect(Function1 onValueChange, int steps, MutableState value, Continuation continuation2) {
        super(2, continuation2);
        this.$onValueChange = onValueChange;
        this.$steps = steps;
        this.$value = value;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new FractionCallbackEffect(this.$onValueChange, this.$steps, this.$value, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a new instance carrying the same callback, step count and state, then runs its
        // body at once.
        FractionCallbackEffect effect = (FractionCallbackEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Divides by steps - 1, the number of gaps between steps. With 5 steps and a current value
        // of 2 the fraction is 2 / 4 = 0.5, and a value of 4 gives 1.0. With 1 step the divisor is
        // 0, giving Infinity or NaN.
        float currentValue = TuneStepperKt.currentValue(this.$value) / (this.$steps - 1.0f);
        Float fraction = new Float(currentValue);
        this.$onValueChange.invoke(fraction);
        return Unit.INSTANCE;
    }
}
