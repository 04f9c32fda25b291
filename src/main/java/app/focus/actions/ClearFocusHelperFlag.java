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
 * Counterpart of SetFocusHelperActionTrue: sends the same lastFocusY with false. Both read the
 * field at run time, so a status update between the two calls can change the value passed.
 */
public final class ClearFocusHelperFlag extends SuspendLambda2 implements TwoArgFunction {
    public final FocusHelperActivity activity;

    public ClearFocusHelperFlag(FocusHelperActivity focusHelperActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ClearFocusHelperFlag(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearFocusHelperFlag create = (ClearFocusHelperFlag) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // lastFocusY holds savedSteps from the last UpdateFocusStatus. Before any update it holds
        // the field's initial value.
        ModifierExtensions.telescopeOf(obj).setPowerMode(this.activity.lastFocusY, false);
        return UnitValue.INSTANCE;
    }
}
