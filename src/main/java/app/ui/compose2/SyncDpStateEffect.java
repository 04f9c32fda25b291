/*
 * Runs as a one-shot coroutine body that copies the Dp held in dpState into
 * screenState.selectedDetail. The copy happens only when visibleState is true and
 * screenState.bannerFlow currently holds a non-null value; otherwise nothing changes. It never
 * suspends. invoke builds a fresh instance through create and runs it immediately, returning Unit.
 */
package app.ui.compose2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Dp;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.tour2.GuidedTourSession;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SyncDpStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GuidedTourSession screenState;
    public final MutableState visibleState;
    public final MutableState dpState;

    @Override
    public final Continuation create(final Object obj, final Continuation continuation) {
        // Each run gets a new instance that shares the same three state holders.
        return new SyncDpStateEffect(this.screenState, this.visibleState, this.dpState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((SyncDpStateEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The && short-circuits, so bannerFlow is read only while visible. visibleState must hold
        // a non-null Boolean, or unboxing throws.
        if (((Boolean) this.visibleState.getValue()).booleanValue() && this.screenState.bannerFlow.getValue() != null) {
            // dpState must hold a Dp; any other type throws ClassCastException.
            this.screenState.selectedDetail.setValue((Dp) this.dpState.getValue());
        }
        return Unit.INSTANCE;
    }

    public SyncDpStateEffect(GuidedTourSession guidedTourSession, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        // Arity 2 matches invoke's (scope, continuation) pair.
        super(2, continuation);
        this.screenState = guidedTourSession;
        this.visibleState = mutableState;
        this.dpState = mutableState2;
    }
}
