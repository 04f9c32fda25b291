/*
 * Sends the activity's defaultPosition as a power level to the telescope commands derived from the
 * coroutine argument. invoke makes a fresh copy through create and runs it once with Unit.
 * MoveFocusBackward sends the negated value.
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

public final class MoveFocusForward extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusHelperActivity activity;

    public MoveFocusForward(FocusHelperActivity focusHelperActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new MoveFocusForward(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MoveFocusForward create = (MoveFocusForward) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // defaultPosition is read when the body runs, so a change made to the activity field after
        // the lambda was built is what gets sent.
        ModifierExtensions.telescopeOf(obj).setPowerLevel(this.activity.defaultPosition);
        return Unit.INSTANCE;
    }
}
