/*
 * A coroutine body that sets the session's gotoPaused state to the opposite of a visibility state,
 * so true visibility yields false and false yields true. It finishes in one step without
 * suspending.
 */
package app.ui.compose2;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.tour2.GuidedTourSession;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ToggleStateCoroutine
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final MutableState visibleState;
    public final GuidedTourSession viewModel;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The new instance shares the same session and state; the value argument is not used.
        return new ToggleStateCoroutine(viewModel, visibleState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call runs a fresh copy made by create and returns Unit.INSTANCE directly.
        ToggleStateCoroutine boxedValue = (ToggleStateCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);

        Unit invokeSuspend = Unit.INSTANCE;
        boxedValue.invokeSuspend(invokeSuspend);
        return invokeSuspend;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result, before any state is written.
        ResultKt.throwOnFailure(obj);

        GuidedTourSession viewModel = this.viewModel;
        // visibleState must hold a non-null Boolean, because it is unboxed before being negated.
        viewModel.gotoPaused.setValue(Boolean.valueOf(!(Boolean) visibleState.getValue()));
        return Unit.INSTANCE;
    }

    public ToggleStateCoroutine(GuidedTourSession guidedTourSession, MutableState mutableState, Continuation continuation) {
        // The arity of 2 matches the scope and continuation arguments of invoke.
        super(2, continuation);
        this.viewModel = guidedTourSession;
        this.visibleState = mutableState;
    }
}
