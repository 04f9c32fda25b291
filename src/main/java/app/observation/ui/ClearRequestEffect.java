/*
 * Clears the pending request whenever a dialog or a sheet is open, as long as that request has not
 * produced a result. Both open checks go through ObservationScreenKt helpers, and the request
 * state is the only value this effect writes. It finishes in one pass and returns Unit.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import model.PendingRequest;

public final class ClearRequestEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State dialogOpen;
    public final State sheetOpen;
    public final MutableState pendingRequest;

    public ClearRequestEffect(State state, State state1, MutableState state2, Continuation continuation) {
        super(2, continuation);
        dialogOpen = state;
        sheetOpen = state1;
        pendingRequest = state2;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        // The new instance keeps the same three state references, so every launch reads and writes
        // the same shared states.
        State sheetOpen = this.sheetOpen;
        MutableState pendingRequest = this.pendingRequest;
        return new ClearRequestEffect(dialogOpen, sheetOpen, pendingRequest, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ClearRequestEffect effect = (ClearRequestEffect) create((CoroutineScope) o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        // Either condition alone is enough; with both closed the request is left untouched.
        if (ObservationScreenKt.isDialogOpen(dialogOpen) || ObservationScreenKt.isSheetOpen(sheetOpen)) {
            MutableState pendingRequest = this.pendingRequest;
            PendingRequest value = (PendingRequest) pendingRequest.getValue();
            // A null request and a request with a null result are both cleared by setting the
            // state to null; a request that carries a result is kept.
            if ((value != null ? value.result : null) == null) {
                pendingRequest.setValue(null);
            }
        }
        return Unit.INSTANCE;
    }
}
