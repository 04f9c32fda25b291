/*
 * Resets the store's speed factor to its default when the input mode is the joystick at the moment
 * the coroutine runs; any other mode leaves it unchanged. The body never suspends, so invoke runs
 * it through and returns Unit.
 */
package app.observation.ui;

import androidx.compose.runtime.State;
import app.observation3.ObservationStore;
import app.ui.scaffold.EvUtils;
import app.input.InputMode;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Resets the speed factor to its default while the input mode is the joystick.
 */
public final class JoystickSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObservationStore joystick;
    public final State mode;

    public JoystickSyncJob(ObservationStore observationStore, State state, Continuation continuation) {
        super(2, continuation);
        this.joystick = observationStore;
        this.mode = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create copies the store and the mode state into a fresh instance for the new
        // continuation.
        return new JoystickSyncJob(this.joystick, this.mode, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((JoystickSyncJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        float f = ObservationScreenKt.navBarHeightDp();
        // The mode is read once per run. A later switch to the joystick resets the speed only if
        // the job runs again.
        if (this.mode.getValue() == InputMode.Joystick) {
            ObservationStore observationStore = this.joystick;
            Float f2 = observationStore.defaultSpeedFactor;
            // The default Float is written straight into speedFactorFlow rather than through
            // setSpeedFactor.
            observationStore.speedFactorFlow.setValue(f2);
        }
        return Unit.INSTANCE;
    }
}
