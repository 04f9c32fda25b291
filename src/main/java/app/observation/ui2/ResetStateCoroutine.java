/*
 * Coroutine that sets a Compose MutableState to false once when launched, with no suspension.
 */
package app.observation.ui2;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Expected to hold a Boolean. The body writes Boolean.FALSE whatever the previous value was,
     * so a state that already holds false stays false.
     */
    public final MutableState state;

    public ResetStateCoroutine(MutableState mutableState, Continuation continuation2) {
        super(2, continuation2);
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // create copies only the state reference, so the new instance writes to the same
        // MutableState as this one.
        return new ResetStateCoroutine(this.state, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        ResetStateCoroutine coroutine = (ResetStateCoroutine) create(coroutineScope, continuation2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Through Compose's snapshot system, a changed value here schedules recomposition of
        // anything that reads the state.
        this.state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
