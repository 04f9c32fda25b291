/*
 * Sends the activity's lastFocusY with the power-mode flag true to the telescope commands derived
 * from the coroutine argument. It is the true-flag counterpart of ClearFocusHelperFlag. invoke
 * creates a fresh copy through create and runs it once with Unit.
 */
package app.focus.actions;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.extensions.ModifierExtensions;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

public final class SetFocusHelperActionTrue extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusHelperActivity activity;

    public SetFocusHelperActionTrue(FocusHelperActivity focusHelperActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SetFocusHelperActionTrue(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetFocusHelperActionTrue create = (SetFocusHelperActionTrue) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // lastFocusY holds savedSteps as last copied by UpdateFocusStatus, so the value sent
        // follows the most recent status snapshot.
        ModifierExtensions.telescopeOf(obj).setPowerMode(this.activity.lastFocusY, true);
        return Unit.INSTANCE;
    }
}
