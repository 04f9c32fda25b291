package app.focus.actions;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app2.UnitValue;
import app.intrinsics.CoroutineSingletons;
import app.extensions.ModifierExtensions;
import app.suspend.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Counterpart of MoveFocusBackward: passes defaultPosition to setPowerLevel unchanged.
 */
public final class MoveFocusForward extends SuspendLambda2 implements TwoArgFunction {
    public final FocusHelperActivity activity;

    public MoveFocusForward(FocusHelperActivity focusHelperActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new MoveFocusForward(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MoveFocusForward create = (MoveFocusForward) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The field is read when the body runs, so a change to it applies to the next press
        // without rebuilding this object.
        ModifierExtensions.telescopeOf(obj).setPowerLevel(this.activity.defaultPosition);
        return UnitValue.INSTANCE;
    }
}
