/*
 * Effect body that resets a range by calling the two-argument range callback with (0f, 0f), then
 * calls onDone; it never suspends.
 */
package app.widgets;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class PairCallbackEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2 $effectiveOnRangeChange;
    public final Function0 $onDone;

    /**
     * The constructor takes onDone first and the range callback second, the opposite of the field
     * order. create passes them in constructor order, so swapping the arguments in either place
     * would exchange the two callbacks.
     */
    public PairCallbackEffect(Function0 function0, Function2 twoArgFunction, Continuation continuation2) {
        super(2, continuation2);
        this.$effectiveOnRangeChange = twoArgFunction;
        this.$onDone = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new PairCallbackEffect(this.$onDone, this.$effectiveOnRangeChange, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PairCallbackEffect effect = (PairCallbackEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Float startValue = new Float(0.0f);
        Float endValue = new Float(0.0f);
        // onDone runs only after the range callback has returned with the zeroed pair.
        this.$effectiveOnRangeChange.invoke(startValue, endValue);
        this.$onDone.invoke();
        return Unit.INSTANCE;
    }
}
