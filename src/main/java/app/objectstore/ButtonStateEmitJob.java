/*
 * A two-argument suspend lambda that writes one debug log line for each button state emitted on a
 * flow, tagged with buttonId. Each call to invoke builds a fresh job through create, which stores
 * the emitted state in value. It then runs the body at once and always returns Unit without
 * suspending.
 */
package app.objectstore;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/** Logs each button state emitted on buttonStateFlow. */
public final class ButtonStateEmitJob extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The emitted state stored by create; invokeSuspend reads it back as an Extreme.
     */
    public Object value;

    public final String buttonId;

    public ButtonStateEmitJob(String buttonId, Continuation completion) {
        super(2, completion);
        this.buttonId = buttonId;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ButtonStateEmitJob job = new ButtonStateEmitJob(this.buttonId, completion);
        job.value = value;
        return job;
    }

    @Override
    public final Object invoke(Object state, Object completion) {
        // Casting to Extreme means an emitted value of any other type fails here with
        // ClassCastException.
        ButtonStateEmitJob job = (ButtonStateEmitJob) create((Extreme) state, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Extreme buttonState = (Extreme) this.value;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before anything is logged.
        ResultKt.throwOnFailure(result);
        AppLogger app = AppLogger.INSTANCE;
        MapHelpers.logDebug("[ObserveActionManager] buttonStateFlow emit for '" + this.buttonId + "': " + buttonState, LogCategory.AppObserveAction);
        return Unit.INSTANCE;
    }
}
