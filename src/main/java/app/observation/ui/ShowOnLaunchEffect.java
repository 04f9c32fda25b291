/*
 * Coroutine effect that sets its visibility state to true each time it is launched, with no
 * condition and no suspension. Launching it again after the state has been set to false makes it
 * true again.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowOnLaunchEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState visible;

    public ShowOnLaunchEffect(MutableState state, Continuation continuation) {
        super(2, continuation);
        visible = state;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        // The new instance shares the same state reference, so every launch writes into that one
        // state.
        return new ShowOnLaunchEffect(visible, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ShowOnLaunchEffect effect = (ShowOnLaunchEffect) create((CoroutineScope) o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        float spacing = ObservationScreenKt.DEFAULT_SPACING;
        Boolean trueValue = Boolean.TRUE;
        // The write happens on every run, even when the state is already true.
        visible.setValue(trueValue);
        return Unit.INSTANCE;
    }
}
