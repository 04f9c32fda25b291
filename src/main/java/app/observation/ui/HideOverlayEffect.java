/*
 * Hides the overlay whenever the control mode is the joystick mode or a sheet or dialog is open.
 * It reads three states and writes only the overlay flag, which it only ever sets to false and
 * never back to true. It completes in one pass with Unit.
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

public final class HideOverlayEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State controlMode;
    public final State sheetOpen;
    public final State dialogOpen;
    public final MutableState overlayVisible;

    public HideOverlayEffect(State state, State state1, State state2, MutableState state3,
            Continuation continuation) {
        super(2, continuation);
        controlMode = state;
        sheetOpen = state1;
        dialogOpen = state2;
        overlayVisible = state3;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        // The copy keeps the same state references, so each launch observes the current values of
        // the shared states.
        State dialogOpen = this.dialogOpen;
        MutableState overlayVisible = this.overlayVisible;
        return new HideOverlayEffect(controlMode, sheetOpen, dialogOpen, overlayVisible, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        HideOverlayEffect effect = (HideOverlayEffect) create((CoroutineScope) o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        float spacing = ObservationScreenKt.DEFAULT_SPACING;
        // Any one of the three conditions is enough; with the main mode and nothing open, the
        // overlay flag keeps whatever value it had.
        if ((ControlMode) controlMode.getValue() == ControlMode.Joystick || ObservationScreenKt.isSheetOpen(sheetOpen)
                || ObservationScreenKt.isDialogOpen(dialogOpen)) {
            ObservationScreenKt.setFlag(overlayVisible, false);
        }
        return Unit.INSTANCE;
    }
}
