/*
 * Coroutine body that, when launched, clears a ScopeViewModel's fine mode and busy indicator in
 * one pass with no suspension point. invoke builds a fresh copy through create and runs
 * invokeSuspend on it with Unit, so each launch gets its own instance while all of them share the
 * same view model.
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

public final class ClearFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScopeViewModel viewModel;

    public ClearFlagCoroutine(ScopeViewModel scopeViewModel, Continuation continuation2) {
        // Arity 2 matches the Function2 shape used by invoke: a CoroutineScope receiver and the
        // completion continuation.
        super(2, continuation2);
        this.viewModel = scopeViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ClearFlagCoroutine(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        ClearFlagCoroutine coroutine = (ClearFlagCoroutine) create(coroutineScope, continuation2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the flags are cleared only on a
        // normal start.
        ResultKt.throwOnFailure(obj);
        ScopeViewModel scopeViewModel = this.viewModel;
        scopeViewModel.fineMode = false;
        scopeViewModel.busy.postValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
