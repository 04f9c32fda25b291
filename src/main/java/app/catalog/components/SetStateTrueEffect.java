/*
 * Coroutine body that sets a boolean MutableState to true and never suspends. Each invoke call
 * creates a fresh instance bound to the given continuation and runs invokeSuspend on it once with
 * Unit, then returns Unit itself.
 */
package app.catalog.components;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

public final class SetStateTrueEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    /**
     * Arity 2 matches the (scope, continuation) pair that invoke receives.
     */
    public SetStateTrueEffect(MutableState state, Continuation continuation2) {
        super(2, continuation2);
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SetStateTrueEffect(this.state, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetStateTrueEffect setStateTrueEffect = (SetStateTrueEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        setStateTrueEffect.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resumed value is a failed Result; otherwise execution goes on to the
        // state write.
        ResultKt.throwOnFailure(obj);
        // reading the field makes sure CatalogOptionsPages is initialized
        List categories = CatalogOptionsPages.categories;
        // Writing true is idempotent, so running the effect again leaves the state unchanged.
        this.state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
