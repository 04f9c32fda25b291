package app.focus.actions;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import app.callbacks.CallbackDispatcher;
import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.TelescopeCommands;
import app.discovery.ViewMode;
import app2.UnitValue;
import app.intrinsics.CoroutineSingletons;
import app.extensions.ModifierExtensions;
import app.suspend.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Switches the observing mode to LIVE_VIEW, one of the two modes UpdateFocusStatus counts as
 * focusing.
 */
public final class SendLiveViewCommand extends SuspendLambda2 implements TwoArgFunction {
    public final FocusHelperActivity activity;

    public SendLiveViewCommand(FocusHelperActivity focusHelperActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new SendLiveViewCommand(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendLiveViewCommand create = (SendLiveViewCommand) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        TelescopeCommands commands = ModifierExtensions.telescopeOf(obj);
        // A new dispatcher wrapping the activity is built on every run and handed to
        // setObservingMode with the mode; 13 is passed through as given.
        CallbackDispatcher dispatcher = new CallbackDispatcher((Object) this.activity, 13);
        commands.setObservingMode(ViewMode.LIVE_VIEW, dispatcher);
        return UnitValue.INSTANCE;
    }
}
