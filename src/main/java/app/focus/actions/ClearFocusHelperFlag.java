/*
 * Sends the activity's lastFocusY to the telescope commands derived from the coroutine argument,
 * with the power-mode flag false. invoke builds a fresh copy through create and runs it at once
 * with Unit as the argument. SetFocusHelperActionTrue is the same call with the flag true.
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

public final class ClearFocusHelperFlag extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusHelperActivity activity;

    public ClearFocusHelperFlag(FocusHelperActivity focusHelperActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ClearFocusHelperFlag(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearFocusHelperFlag create = (ClearFocusHelperFlag) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // lastFocusY is read when the body runs, not when the lambda is built, so it sends the
        // savedSteps value most recently copied in by UpdateFocusStatus.
        ModifierExtensions.telescopeOf(obj).setPowerMode(this.activity.lastFocusY, false);
        return Unit.INSTANCE;
    }
}
