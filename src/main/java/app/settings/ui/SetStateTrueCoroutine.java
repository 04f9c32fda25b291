/*
 * Sets a captured MutableState to true and completes. invoke makes a fresh instance via create and
 * runs invokeSuspend on it directly, so the write happens during that invoke call. If the state is
 * already true, it stays true.
 */
package app.settings.ui;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SetStateTrueCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MutableState state;

    /**
     * Arity 2 matches invoke's scope and continuation. create passes the same MutableState to each
     * copy.
     */
    public SetStateTrueCoroutine(MutableState mutableState, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.state = mutableState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SetStateTrueCoroutine(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetStateTrueCoroutine setStateTrueCoroutine = (SetStateTrueCoroutine) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        setStateTrueCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in the result is rethrown, and the state is left unchanged.
        ResultKt.throwOnFailure(result);
        this.state.setValue(true);
        return kotlin.Unit.INSTANCE;
    }
}
