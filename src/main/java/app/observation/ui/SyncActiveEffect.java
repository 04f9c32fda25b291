/*
 * Keeps a started flag in step with an active flag. When active is false the flag is reset. When
 * active is true the flag is set only if starting is allowed, and setting it also marks the start
 * as shown. At most one of the two branches runs per launch, and neither suspends.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SyncActiveEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State active;
    public final MutableState started;
    public final State allowed;
    public final MutableState shownOnStart;

    public SyncActiveEffect(State state, MutableState state1, State state2, MutableState state3,
            Continuation continuation) {
        super(2, continuation);
        active = state;
        started = state1;
        allowed = state2;
        shownOnStart = state3;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        State allowed = this.allowed;
        MutableState shownOnStart = this.shownOnStart;
        return new SyncActiveEffect(active, started, allowed, shownOnStart, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        SyncActiveEffect effect = (SyncActiveEffect) create((CoroutineScope) o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        State activeState = active;
        float spacing = ObservationScreenKt.DEFAULT_SPACING;
        // The value is cast and unboxed, so the active state must hold a non-null Boolean.
        boolean booleanValue = (Boolean) activeState.getValue();
        MutableState started = this.started;
        // Example: active false and started true resets started to false, while active false and
        // started false does nothing.
        if (!booleanValue && ObservationScreenKt.isTrue(started)) {
            started.setValue(Boolean.FALSE);
        } else if ((Boolean) activeState.getValue() && !ObservationScreenKt.isTrue(started)
                && (Boolean) allowed.getValue()) {
            // Reached only when active is true, started is false and allowed is true; if allowed
            // is false, started stays false until a later launch finds allowed true.
            Boolean trueValue = Boolean.TRUE;
            started.setValue(trueValue);
            shownOnStart.setValue(trueValue);
        }
        return Unit.INSTANCE;
    }
}
