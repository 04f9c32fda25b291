package app.observation.ui2;

import app.coroutine2.Continuation2;
import app.coroutine2.CoroutineSingletons;
import app.observation.VisionViewModel;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

/**
 * Coroutine body that asks the panel controller to sync its current values once per start. It has
 * no suspension point, so the work finishes inside invoke.
 */
public final class ResetPanelCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final VisionViewModel panelController;

    public ResetPanelCoroutine(VisionViewModel visionViewModel, Continuation2 continuation2) {
        super(2, continuation2);
        this.panelController = visionViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // Each start gets a fresh instance bound to the same controller and the new continuation.
        return new ResetPanelCoroutine(this.panelController, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        ResetPanelCoroutine coroutine = (ResetPanelCoroutine) create(coroutineScope, continuation2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        this.panelController.syncCurrentValues();
        return UnitValue.INSTANCE;
    }
}
