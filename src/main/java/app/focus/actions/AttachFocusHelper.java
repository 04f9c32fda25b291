package app.focus.actions;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.AppController;
import app.discovery.TelescopeCommands;
import app.status.ObsaLinDispatcher;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import app.intrinsics.CoroutineSingletons;
import app.suspend.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Makes the activity the frame source's target and a state listener. Brightness is then set to
 * 1.0, but only when the link state is enabled.
 */
public final class AttachFocusHelper extends SuspendLambda2 implements TwoArgFunction {
    public final FocusHelperActivity activity;

    public AttachFocusHelper(FocusHelperActivity focusHelperActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new AttachFocusHelper(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AttachFocusHelper create = (AttachFocusHelper) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Runs first, so a failure attaches nothing.
        EvUtils.throwIfFailure(obj);
        ((AppController) AppController.instance.get()).frameSource.activity = this.activity;
        ObsaLinDispatcher obsaLinDispatcher = ObsaLinDispatcher.INSTANCE;
        obsaLinDispatcher.addListener(this.activity);
        // The controller is fetched again here instead of being reused. The brightness call goes
        // through a new TelescopeCommands instance.
        if (((AppController) AppController.instance.get()).linkManager.getState().enabled) {
            new TelescopeCommands().setBrightness(1.0f);
        }
        return UnitValue.INSTANCE;
    }
}
