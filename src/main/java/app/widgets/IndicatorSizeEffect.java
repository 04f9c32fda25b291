/*
 * Effect body that writes a target indicator size into two states. The size state gets
 * targetSizeDp times 7, boxed by DpBox.box, and the visible-index state gets targetSizeDp itself.
 */
package app.widgets;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Dp;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class IndicatorSizeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $targetSizeDp;
    public final MutableState $targetSizeState;
    public final MutableState $targetVisibleIndexState;

    public IndicatorSizeEffect(int i, MutableState sizeState, MutableState visibleIndexState, Continuation continuation2) {
        super(2, continuation2);
        this.$targetSizeDp = i;
        this.$targetSizeState = sizeState;
        this.$targetVisibleIndexState = visibleIndexState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Copies the three captured values, so each launch writes the same pair of states.
        return new IndicatorSizeEffect(this.$targetSizeDp, this.$targetSizeState, this.$targetVisibleIndexState, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        IndicatorSizeEffect effect = (IndicatorSizeEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The size is scaled by 7 per unit: a targetSizeDp of 3 stores 21 in the size state, while
        // the index state stores 3.
        this.$targetSizeState.setValue(app.ui.DpBox.box((this.$targetSizeDp * 7)));
        this.$targetVisibleIndexState.setValue(Integer.valueOf(this.$targetSizeDp));
        return Unit.INSTANCE;
    }
}
