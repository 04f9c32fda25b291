/*
 * Coroutine that asks a ScopeViewModel to load its axis settings when launched, finishing without
 * suspension.
 */
package app.observation.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.observation.ScopeViewModel;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class RefreshPanelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Captured at construction and handed on to every fresh instance that create builds.
     */
    public final ScopeViewModel viewModel;

    public RefreshPanelCoroutine(ScopeViewModel scopeViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = scopeViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // create makes a new instance bound to the given completion; the scope argument is not
        // kept.
        return new RefreshPanelCoroutine(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        RefreshPanelCoroutine coroutine = (RefreshPanelCoroutine) create(coroutineScope, continuation2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        // invoke discards invokeSuspend's result and returns Unit, which matches what the body
        // returns since it never suspends.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // All the work is delegated; an exception from loadAxisSettings propagates out of
        // invokeSuspend and so out of invoke.
        this.viewModel.loadAxisSettings();
        return Unit.INSTANCE;
    }
}
