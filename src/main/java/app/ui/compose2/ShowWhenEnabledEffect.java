package app.ui.compose2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.coroutine2.Continuation2;
import app2.UnitValue;
import intrinsics.CoroutineSingletons;
import app.compose.lambda2.TwoArgFunction;
import suspending.SuspendLambda2;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Sets visible to true whenever source is true. It never sets visible back to false.
 */
public final class ShowWhenEnabledEffect extends SuspendLambda2 implements TwoArgFunction {
    public final State source;
    public final MutableState visible;

    /**
     * Arguments arrive as visible then source, the reverse of field order, and create() keeps that
     * order.
     */
    public ShowWhenEnabledEffect(MutableState visible, State source, Continuation2 continuation) {
        super(2, continuation);
        this.source = source;
        this.visible = visible;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ShowWhenEnabledEffect(this.visible, this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ShowWhenEnabledEffect) create((CoroutineScope)obj, (Continuation2)obj2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // source must hold a non-null Boolean or the unboxing throws.
        if (((Boolean) this.source.getValue()).booleanValue()) {
            this.visible.setValue(Boolean.TRUE);
        }
        return UnitValue.INSTANCE;
    }
}
