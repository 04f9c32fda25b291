package app.objectstore;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import intrinsics.CoroutineSingletons;
import suspension.SuspendLambda2;

/** Logs each button state emitted on buttonStateFlow. */
public final class ButtonStateEmitJob extends SuspendLambda2 implements TwoArgFunction {

    public Object value;

    public final String buttonId;

    public ButtonStateEmitJob(String buttonId, Continuation2 completion) {
        super(2, completion);
        this.buttonId = buttonId;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        ButtonStateEmitJob job = new ButtonStateEmitJob(this.buttonId, completion);
        // The emitted state is kept on the new job so invokeSuspend can log it.
        job.value = value;
        return job;
    }

    @Override
    public final Object invoke(Object state, Object completion) {
        // Casts the emitted value to Extreme; any other type throws ClassCastException.
        ButtonStateEmitJob job = (ButtonStateEmitJob) create((Extreme) state, (Continuation2) completion);
        UnitValue unit = UnitValue.INSTANCE;
        // The result of invokeSuspend is discarded, so the collector always receives Unit.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Extreme buttonState = (Extreme) this.value;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        AppLogger app = AppLogger.INSTANCE;
        // Only logs the emission; the button state itself is never changed here.
        MapHelpers.logDebug("[ObserveActionManager] buttonStateFlow emit for '" + this.buttonId + "': " + buttonState, LogCategory.AppObserveAction);
        return UnitValue.INSTANCE;
    }
}
