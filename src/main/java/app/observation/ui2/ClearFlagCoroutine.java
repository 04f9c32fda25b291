package app.observation.ui2;

import app.coroutine2.Continuation2;
import app.coroutine2.CoroutineSingletons;
import app.observation.ScopeViewModel;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

/**
 * Coroutine body that turns fine mode off and clears the busy flag on the view model, then
 * finishes without suspending.
 */
public final class ClearFlagCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final ScopeViewModel viewModel;

    public ClearFlagCoroutine(ScopeViewModel scopeViewModel, Continuation2 continuation2) {
        super(2, continuation2);
        this.viewModel = scopeViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ClearFlagCoroutine(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        ClearFlagCoroutine coroutine = (ClearFlagCoroutine) create(coroutineScope, continuation2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        ScopeViewModel scopeViewModel = this.viewModel;
        // fineMode is a plain field written at once. busy goes through postValue, so its observers
        // may see the change only after this method returns.
        scopeViewModel.fineMode = false;
        scopeViewModel.busy.postValue(Boolean.FALSE);
        return UnitValue.INSTANCE;
    }
}
