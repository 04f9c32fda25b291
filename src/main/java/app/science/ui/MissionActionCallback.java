/*
 * One click-handler class shared by several mission buttons; the variant fixed at construction
 * chooses which view model action a click triggers.
 */
package app.science.ui;

import app.science.mission.MissionState;
import app.science.mission.ScienceMissionViewModel;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MissionActionCallback implements Function0 {
    /**
     * Variants 0, 1 and 4 advance a step, 2 starts centering, 3 finishes the mission, 5 goes to
     * the target, and any other value prepares the mission.
     */
    public final int variant;
    public final ScienceMissionViewModel viewModel;

    public MissionActionCallback(ScienceMissionViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
        case 0:
            viewModel.advanceStep();
            return Unit.INSTANCE;
        case 1:
            viewModel.advanceStep();
            return Unit.INSTANCE;
        case 2:
            viewModel.startCentering();
            return Unit.INSTANCE;
        case 3: {
            ScienceMissionViewModel viewModel = this.viewModel;
            // getClass() serves as a null check on the view model before its fields are written.
            viewModel.getClass();
            // The same MissionFinished value goes to both the missionStep field and the observable
            // stepState, so the two never disagree after this action.
            MissionState state = viewModel.missionStep = MissionState.MissionFinished;
            viewModel.stepState.setValue(state);
            return Unit.INSTANCE;
        }
        case 4:
            viewModel.advanceStep();
            return Unit.INSTANCE;
        case 5:
            viewModel.gotoTarget();
            return Unit.INSTANCE;
        // Catches every value outside 0 to 5, negative ones included.
        default:
            viewModel.prepareMission();
            return Unit.INSTANCE;
        }
    }
}
