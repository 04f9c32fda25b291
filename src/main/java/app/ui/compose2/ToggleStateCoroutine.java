package app.ui.compose2;

import androidx.compose.runtime.MutableState;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.tour2.GuidedTourSession;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import coroutines.SuspendLambda2;
import intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that sets gotoPaused on the session to the inverse of visibleState's current
 * value. The body never suspends.
 */
public final class ToggleStateCoroutine
extends SuspendLambda2
implements TwoArgFunction {
    public final MutableState visibleState;
    public final GuidedTourSession viewModel;

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        return new ToggleStateCoroutine(viewModel, visibleState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call runs a fresh copy made by create and returns UnitValue.INSTANCE directly.
        ToggleStateCoroutine boxedValue = (ToggleStateCoroutine) create((CoroutineScope) coroutineScope, (Continuation2) continuation);

        UnitValue invokeSuspend = UnitValue.INSTANCE;
        boxedValue.invokeSuspend(invokeSuspend);
        return invokeSuspend;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any state is written.
        EvUtils.throwIfFailure(obj);

        GuidedTourSession viewModel = this.viewModel;
        // visibleState must hold a non-null Boolean, or unboxing throws.
        viewModel.gotoPaused.setValue(Boolean.valueOf(!(Boolean) visibleState.getValue()));
        return UnitValue.INSTANCE;
    }

    public ToggleStateCoroutine(GuidedTourSession guidedTourSession, MutableState mutableState, Continuation2 continuation) {
        super(2, continuation);
        this.viewModel = guidedTourSession;
        this.visibleState = mutableState;
    }
}
