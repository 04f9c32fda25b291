/*
 * Undoes AttachFocusHelper as a coroutine body. It clears the frame source's activity and removes
 * the activity from the ObsaLinDispatcher listeners. Unlike the attach step, it sends nothing to
 * the telescope. invoke builds a fresh copy through create and runs it once with Unit.
 */
package app.focus.actions;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.AppController;
import app.status.ObsaLinDispatcher;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ReleaseFocusHelper extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusHelperActivity activity;

    public ReleaseFocusHelper(FocusHelperActivity focusHelperActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ReleaseFocusHelper(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReleaseFocusHelper create = (ReleaseFocusHelper) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result first, so on failure neither the frame source nor the listener
        // list is changed.
        ResultKt.throwOnFailure(obj);
        ((AppController) AppController.instance.get()).frameSource.activity = null;
        ObsaLinDispatcher.removeListener(this.activity);
        return Unit.INSTANCE;
    }
}
