/*
 * Asks the telescope commands derived from the coroutine argument to switch to LIVE_VIEW observing
 * mode. It passes a CallbackDispatcher built from the activity and the selector 13. invoke builds
 * a fresh copy through create and runs it once with Unit.
 */
package app.focus.actions;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import app.callbacks.CallbackDispatcher;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.TelescopeCommands;
import app.discovery.ViewMode;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.extensions.ModifierExtensions;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

public final class SendLiveViewCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusHelperActivity activity;

    public SendLiveViewCommand(FocusHelperActivity focusHelperActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SendLiveViewCommand(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendLiveViewCommand create = (SendLiveViewCommand) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        TelescopeCommands commands = ModifierExtensions.telescopeOf(obj);
        // A new dispatcher is built on every run; it holds this activity and the selector value 13
        // as given.
        CallbackDispatcher dispatcher = new CallbackDispatcher((Object) this.activity, 13);
        // LIVE_VIEW is one of the two pipeline modes for which UpdateFocusStatus sets isFocusing,
        // provided the snapshot also reports a connection.
        commands.setObservingMode(ViewMode.LIVE_VIEW, dispatcher);
        return Unit.INSTANCE;
    }
}
