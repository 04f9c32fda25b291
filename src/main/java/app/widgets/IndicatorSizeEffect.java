package app.widgets;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Dp;

import async.Continuation2;
import app2.UnitValue;
import continuation.SuspendLambda2;
import kotlinx.coroutines.CoroutineScope;
import app.compose.lambda2.TwoArgFunction;
import markers.CoroutineMarker;
import app.ui.scaffold.EvUtils;

/**
 * Effect that publishes a new indicator size and index together. The body never suspends, so one
 * call always runs to completion.
 */
public final class IndicatorSizeEffect extends SuspendLambda2 implements TwoArgFunction {
    public final int $targetSizeDp;
    public final MutableState $targetSizeState;
    public final MutableState $targetVisibleIndexState;

    public IndicatorSizeEffect(int i, MutableState sizeState, MutableState visibleIndexState, Continuation2 continuation2) {
        super(2, continuation2);
        this.$targetSizeDp = i;
        this.$targetSizeState = sizeState;
        this.$targetVisibleIndexState = visibleIndexState;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new IndicatorSizeEffect(this.$targetSizeDp, this.$targetSizeState, this.$targetVisibleIndexState, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        IndicatorSizeEffect effect = (IndicatorSizeEffect) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        // invoke always returns Unit rather than what invokeSuspend returns, which holds only
        // because the body never suspends.
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineMarker suspended = CoroutineMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // The size is 7 dp per unit of the target, so a target of 3 gives 21 dp. It is boxed
        // because the state holds objects.
        Object value = Dp.box_impl(Dp.constructor_impl(this.$targetSizeDp * 7));
        this.$targetSizeState.setValue(value);
        Object value2 = Integer.valueOf(this.$targetSizeDp);
        this.$targetVisibleIndexState.setValue(value2);
        return UnitValue.INSTANCE;
    }
}
