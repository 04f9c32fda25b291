/*
 * Sends the negated defaultPosition of the activity as a power level to the telescope commands
 * derived from the coroutine argument. invoke makes a fresh copy through create and runs it once
 * with Unit. MoveFocusForward sends the same value without negation, so the two move by equal
 * amounts in opposite directions.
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

public final class MoveFocusBackward extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusHelperActivity activity;

    public MoveFocusBackward(FocusHelperActivity focusHelperActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new MoveFocusBackward(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MoveFocusBackward create = (MoveFocusBackward) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Unary minus yields an int, so the result is cast back to short for setPowerLevel; for
        // example, defaultPosition 50 is sent as -50.
        ModifierExtensions.telescopeOf(obj).setPowerLevel((short) (-this.activity.defaultPosition));
        return Unit.INSTANCE;
    }
}
