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
 * Sends the negated default step to setPowerLevel. MoveFocusForward sends it unnegated.
 */
public final class MoveFocusBackward extends SuspendLambda2 implements TwoArgFunction {
    public final FocusHelperActivity activity;

    public MoveFocusBackward(FocusHelperActivity focusHelperActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new MoveFocusBackward(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MoveFocusBackward create = (MoveFocusBackward) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Negation happens in int before narrowing to short. For example, 500 becomes -500, but
        // -32768 negates to 32768, which narrows back to -32768, so that value moves the same way
        // in both directions.
        ModifierExtensions.telescopeOf(obj).setPowerLevel((short) (-this.activity.defaultPosition));
        return UnitValue.INSTANCE;
    }
}
