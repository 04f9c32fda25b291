package app.widgets;

import async.Continuation2;
import app2.UnitValue;
import continuation.SuspendLambda2;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import app.compose.lambda2.TwoArgFunction;
import markers.CoroutineMarker;
import app.ui.scaffold.EvUtils;

public final class PairCallbackEffect extends SuspendLambda2 implements TwoArgFunction {
    public final TwoArgFunction $effectiveOnRangeChange;
    public final Function0 $onDone;

    /**
     * The constructor takes onDone first and the range callback second; create passes them back in
     * that same order.
     */
    public PairCallbackEffect(Function0 function0, TwoArgFunction twoArgFunction, Continuation2 continuation2) {
        super(2, continuation2);
        this.$effectiveOnRangeChange = twoArgFunction;
        this.$onDone = function0;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new PairCallbackEffect(this.$onDone, this.$effectiveOnRangeChange, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PairCallbackEffect effect = (PairCallbackEffect) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineMarker suspended = CoroutineMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // The range is reset to 0..0 before onDone runs, so the done callback already sees the
        // reset range.
        Float startValue = new Float(0.0f);
        Float endValue = new Float(0.0f);
        this.$effectiveOnRangeChange.invoke(startValue, endValue);
        this.$onDone.invoke();
        return UnitValue.INSTANCE;
    }
}
