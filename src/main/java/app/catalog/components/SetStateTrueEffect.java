package app.catalog.components;

import androidx.compose.runtime.MutableState;

import app2.UnitValue;

import app.coroutine2.Continuation2;

import intrinsics.CoroutineSingletons;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.TwoArgFunction;

import suspendlambda.SuspendLambda2;

import app.ui.scaffold.EvUtils;

/**
 * Coroutine body that sets the given state to true in one step, without suspending.
 */
public final class SetStateTrueEffect extends SuspendLambda2 implements TwoArgFunction {
    public final MutableState state;

    public SetStateTrueEffect(MutableState state, Continuation2 continuation2) {
        super(2, continuation2);
        this.state = state;
    }

    /**
     * Each run gets its own instance bound to the same state, so instances are not reused across
     * launches.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new SetStateTrueEffect(this.state, continuation2);
    }

    /**
     * invokeSuspend finishes without suspending, so Unit is returned directly instead of its
     * result.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetStateTrueEffect setStateTrueEffect = (SetStateTrueEffect) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        setStateTrueEffect.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // reading the field makes sure CatalogOptionsPages is initialized
        List categories = CatalogOptionsPages.categories;
        // This effect only ever moves the state to true. Nothing here resets it.
        this.state.setValue(Boolean.TRUE);
        return UnitValue.INSTANCE;
    }
}
