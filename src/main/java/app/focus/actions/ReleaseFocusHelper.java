package app.focus.actions;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.AppController;
import app.status.ObsaLinDispatcher;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import app.intrinsics.CoroutineSingletons;
import app.suspend.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Undoes AttachFocusHelper: clears the frame source's activity and removes this activity as a
 * state listener.
 */
public final class ReleaseFocusHelper extends SuspendLambda2 implements TwoArgFunction {
    public final FocusHelperActivity activity;

    public ReleaseFocusHelper(FocusHelperActivity focusHelperActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ReleaseFocusHelper(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReleaseFocusHelper create = (ReleaseFocusHelper) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Runs first, so a failure leaves both the frame source and the listener set untouched.
        EvUtils.throwIfFailure(obj);
        ((AppController) AppController.instance.get()).frameSource.activity = null;
        // The frame source above is cleared unconditionally, even if another activity was attached
        // after this one.
        ObsaLinDispatcher.removeListener(this.activity);
        return UnitValue.INSTANCE;
    }
}
