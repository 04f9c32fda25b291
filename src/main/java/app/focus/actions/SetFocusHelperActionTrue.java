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
 * Calls setPowerMode with lastFocusY and true. ClearFocusHelperFlag sends the same value with
 * false.
 */
public final class SetFocusHelperActionTrue extends SuspendLambda2 implements TwoArgFunction {
    public final FocusHelperActivity activity;

    public SetFocusHelperActionTrue(FocusHelperActivity focusHelperActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new SetFocusHelperActionTrue(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs on a fresh copy built by create, executes synchronously and always
        // returns Unit.
        SetFocusHelperActionTrue create = (SetFocusHelperActionTrue) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // lastFocusY is read when the body runs, so it reflects the latest UpdateFocusStatus
        // rather than its value at construction.
        ModifierExtensions.telescopeOf(obj).setPowerMode(this.activity.lastFocusY, true);
        return UnitValue.INSTANCE;
    }
}
