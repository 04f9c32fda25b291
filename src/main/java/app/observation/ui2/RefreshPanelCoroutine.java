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
 * Coroutine body that reloads the axis settings on the view model once per start. It never
 * suspends, so loading runs inside invoke on whatever thread calls it.
 */
public final class RefreshPanelCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final ScopeViewModel viewModel;

    public RefreshPanelCoroutine(ScopeViewModel scopeViewModel, Continuation2 continuation2) {
        super(2, continuation2);
        this.viewModel = scopeViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // Each start gets a new instance bound to the same view model.
        return new RefreshPanelCoroutine(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        RefreshPanelCoroutine coroutine = (RefreshPanelCoroutine) create(coroutineScope, continuation2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        this.viewModel.loadAxisSettings();
        return UnitValue.INSTANCE;
    }
}
