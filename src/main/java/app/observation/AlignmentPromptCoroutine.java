package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlin.Unit;

import com.fentavel.unicore.core.ObsaLin;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Evaluates alignment transitions between pipeline states.
 *
 * Sets the alignment prompt when the previous state was initializing and the
 * current one is neither initializing, tracking nor aligning; clears it while
 * tracking.
 *
 * @property previousState EV state before transition
 * @property currentState EV state after transition
 * @property viewModel ViewModel for alignment update
 */
public final class AlignmentPromptCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * EV state before transition.
     */
    public final ObsaLin previousState;
    /**
     * EV state after transition.
     */
    public final ObsaLin currentState;
    /**
     * ViewModel for alignment update.
     */
    public final ObservationViewModel viewModel;

    /**
     * Creates the coroutine.
     *
     * @param previousState EV state before transition
     * @param currentState EV state after transition
     * @param viewModel ViewModel for alignment update
     * @param continuation Continuation completion callback
     */
    public AlignmentPromptCoroutine(
            ObsaLin previousState,
            ObsaLin currentState,
            ObservationViewModel viewModel,
            Continuation continuation) {
        super(2, continuation);
        this.previousState = previousState;
        this.currentState = currentState;
        this.viewModel = viewModel;
    }

    /**
     * Creates a new coroutine instance.
     *
     * @param value coroutine value
     * @param continuation call-back
     * @return new coroutine instance
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ObsaLin obsaLin = this.previousState;
        ObsaLin obsaLin2 = this.currentState;
        ObservationViewModel homeViewModel = this.viewModel;

        return new AlignmentPromptCoroutine(obsaLin, obsaLin2, homeViewModel, continuation);
    }

    /**
     * Invokes the coroutine.
     *
     * @param data coroutine value
     * @param continuation call-back
     * @return result
     */
    @Override
    public final Object invoke(Object data, Object continuation) {
        AlignmentPromptCoroutine coroutine = (AlignmentPromptCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes the alignment evaluation and posts result.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        kotlin.ResultKt.throwOnFailure(data);

        // Of the previous state, only the initializing flag is read.
        boolean a2 = this.previousState.getSystemState().isStarting();
        boolean z = false;
        boolean z2 = false;
        ObservationViewModel viewModel = this.viewModel;
        ObsaLin obsaLin = this.currentState;
        boolean z3 = (obsaLin.getSystemState().isStarting() || obsaLin.getSystemState().isTracking()) ? false : true;
        if (!obsaLin.getSystemState().isAligning()) {
            z2 = true;
        }
        // The current state counts as settled when it is not initializing, not tracking and not
        // aligning.
        boolean z4 = z3 && z2;
        // The prompt is raised only on the step out of initialization into a settled state.
        // Initializing to aligning, or initializing to initializing, leaves alignBlocked as it
        // was.
        if (a2 && z4) {
            // The log text says askForAlignment while the field written is alignBlocked. Search
            // logs by this text.
            MapHelpers.logInfo(AppLogger.instance, "[ObservationViewModel] → setting askForAlignment = TRUE", LogCategory.AppObservation);
            viewModel.alignBlocked.setValue(true);
        } else if (this.currentState.getSystemState().isTracking()) {
            MapHelpers.logInfo(AppLogger.instance, "[ObservationViewModel] → setting askForAlignment = FALSE (tracking)", LogCategory.AppObservation);
            viewModel.alignBlocked.setValue(z);

        }

        return Unit.INSTANCE;
    }
}
