/*
 * Hooks a FocusHelperActivity into app-wide state as a coroutine body. It makes the activity the
 * frame source's activity, registers it as an ObsaLinDispatcher listener and, when the link
 * manager reports enabled, sets telescope brightness to 1.0. create builds a fresh copy bound to
 * the same activity, and invoke runs that copy once, synchronously, with Unit as its argument.
 * ReleaseFocusHelper undoes the first two steps.
 */
package app.focus.actions;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.AppController;
import app.discovery.TelescopeCommands;
import app.status.ObsaLinDispatcher;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class AttachFocusHelper extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The activity that every copy made by create carries; it becomes both the frame source target
     * and the dispatcher listener.
     */
    public final FocusHelperActivity activity;

    public AttachFocusHelper(FocusHelperActivity focusHelperActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new AttachFocusHelper(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AttachFocusHelper create = (AttachFocusHelper) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The value returned by invokeSuspend is not passed on; invoke returns Unit either way.
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result before any shared state is touched, so a failed run changes
        // nothing.
        ResultKt.throwOnFailure(obj);
        ((AppController) AppController.instance.get()).frameSource.activity = this.activity;
        ObsaLinDispatcher obsaLinDispatcher = ObsaLinDispatcher.INSTANCE;
        obsaLinDispatcher.addListener(this.activity);
        // Brightness is only sent when the link manager state is enabled; when it is not, the
        // frame source and listener are still set.
        if (((AppController) AppController.instance.get()).linkManager.getState().enabled) {
            new TelescopeCommands().setBrightness(1.0f);
        }
        return Unit.INSTANCE;
    }
}
