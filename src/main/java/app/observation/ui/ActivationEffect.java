/*
 * Performs a one-time reset of the observation screen state when an active flag is true. The
 * coroutine reads the active state and, if the started flag is still false, marks the session as
 * started and flips the two start-of-session visibility flags. It then switches the view model to
 * the main control mode, restores its default zoom, hides the overlay and drops the current
 * selection. A pending request is cleared only when it has no result yet, so a finished request
 * survives the reset. The body never suspends, so each launch finishes in one pass.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import control.ControlMode;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import model.PendingRequest;
import viewmodel.MainViewModel;

public final class ActivationEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;
    public final State active;
    public final MutableState started;
    public final MutableState hiddenOnStart;
    public final MutableState shownOnStart;
    public final MutableState overlayVisible;
    public final MutableState selection;
    public final MutableState pendingRequest;

    public ActivationEffect(MainViewModel viewModel, State state, MutableState state1, MutableState state2,
            MutableState state3, MutableState state4, MutableState state5, MutableState state6,
            Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        active = state;
        started = state1;
        hiddenOnStart = state2;
        shownOnStart = state3;
        overlayVisible = state4;
        selection = state5;
        pendingRequest = state6;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        MutableState selection = this.selection;
        MutableState pendingRequest = this.pendingRequest;
        return new ActivationEffect(viewModel, active, started, hiddenOnStart, shownOnStart, overlayVisible,
                selection, pendingRequest, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ActivationEffect effect = (ActivationEffect) create((CoroutineScope) o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        State active = this.active;
        float spacing = ObservationScreenKt.DEFAULT_SPACING;
        // Nothing happens while active is false, and the started flag is left as it is in that
        // case.
        if ((Boolean) active.getValue()) {
            MutableState started = this.started;
            // Runs the start-up reset only once per activation.
            if (!ObservationScreenKt.isTrue(started)) {
                Boolean trueValue = Boolean.TRUE;
                started.setValue(trueValue);
                Boolean falseValue = Boolean.FALSE;
                hiddenOnStart.setValue(falseValue);
                shownOnStart.setValue(trueValue);
                ControlMode mode = ControlMode.Main;
                MainViewModel model = viewModel;
                model.setControlMode(mode);
                Float zoom = model.defaultZoom;
                model.zoom.setValue(zoom);
                ObservationScreenKt.setFlag(this.overlayVisible, false);
                selection.setValue(null);
                MutableState pendingRequest = this.pendingRequest;
                PendingRequest value = (PendingRequest) pendingRequest.getValue();
                // Example: a request whose result is already set stays in place, while a null
                // request or one with a null result ends up null.
                if ((value != null ? value.result : null) == null) {
                    pendingRequest.setValue(null);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
