/*
 * Click handler that advances the mission view model only once the current mission state is past
 * GotoManual, and otherwise runs the supplied fallback action.
 */
package app.science.ui;

import androidx.compose.runtime.MutableState;

import app.science.mission.MissionState;
import app.science.mission.ScienceMissionViewModel;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class GotoManualCallback implements Function0 {
    public final int variant;
    public final ScienceMissionViewModel viewModel;
    public final Function0 fallback;
    /**
     * Read at each invocation rather than at construction, so the decision follows the latest
     * mission state.
     */
    public final MutableState missionState;

    public GotoManualCallback(ScienceMissionViewModel viewModel, Function0 fallback, MutableState missionState, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.fallback = fallback;
        this.missionState = missionState;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
        case 0:
            // The test is strict: a state equal to GotoManual, or ordered before it, takes the
            // fallback path.
            if (((MissionState) missionState.getValue()).compareTo(MissionState.GotoManual) > 0) {
                viewModel.advanceStep();
            } else {
                fallback.invoke();
            }
            return Unit.INSTANCE;
        // This case repeats case 0 exactly, so every variant value produces the same behaviour.
        default:
            if (((MissionState) missionState.getValue()).compareTo(MissionState.GotoManual) > 0) {
                viewModel.advanceStep();
            } else {
                fallback.invoke();
            }
            return Unit.INSTANCE;
        }
    }
}
