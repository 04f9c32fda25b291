package app.ui.compose2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Dp;

import app.coroutine2.Continuation2;
import app2.UnitValue;
import intrinsics.CoroutineSingletons;
import app.compose.lambda2.TwoArgFunction;
import suspending.SuspendLambda2;
import app.tour2.GuidedTourSession;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Copies the Dp held in dpState into selectedDetail, but only while visibleState is true and
 * bannerFlow holds a non-null value.
 */
public final class SyncDpStateEffect extends SuspendLambda2 implements TwoArgFunction {
    public final GuidedTourSession screenState;
    public final MutableState visibleState;
    public final MutableState dpState;

    @Override
    public final Continuation2 create(final Object obj, final Continuation2 continuation) {
        return new SyncDpStateEffect(this.screenState, this.visibleState, this.dpState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((SyncDpStateEffect) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // visibleState must hold a non-null Boolean or the unboxing throws. When no banner is
        // present, nothing is copied.
        if (((Boolean) this.visibleState.getValue()).booleanValue() && this.screenState.bannerFlow.getValue() != null) {
            this.screenState.selectedDetail.setValue((Dp) this.dpState.getValue());
        }
        return UnitValue.INSTANCE;
    }

    public SyncDpStateEffect(GuidedTourSession guidedTourSession, MutableState mutableState, MutableState mutableState2, Continuation2 continuation) {
        super(2, continuation);
        this.screenState = guidedTourSession;
        this.visibleState = mutableState;
        this.dpState = mutableState2;
    }
}
