package app.outcome

import androidx.compose.runtime.MutableState
import calibration.CalibrationController
import calibration.RunningState
import calibration.finishCalibration
import kotlinx.coroutines.launch

/**
 * kind 0 and kind 1 only reset the controller and return the page to CalibrationStepsIdle. Any
 * other kind first finishes a running session. CalibrationFlowScreen passes 0 for done, 1 for
 * retry and 2 for stop.
 */
class ResetCalibrationAction(
    private val viewModel: CalibrationController,
    private val resultState: MutableState<UiState>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.reset()
                resultState.value = CalibrationStepsIdle
            }
            1 -> {
                viewModel.reset()
                resultState.value = CalibrationStepsIdle
            }
            else -> {
                // A session still running on the controller is wound down before the reset.
                if (viewModel.state.value == RunningState) {
                    // finishCalibration needs the binoculars' id, which the running page holds;
                    // a running page without one goes straight to the reset.
                    val sessionId = (resultState.value as? CalculateTerrainContinuation)?.sessionId
                    if (sessionId != null) {
                        // This is launched and not awaited, so the reset below runs without
                        // waiting for finishCalibration.
                        viewModel.scope.launch {
                            viewModel.finishCalibration(sessionId)
                        }
                    }
                }
                viewModel.reset()
                resultState.value = CalibrationStepsIdle
            }
        }
    }
}
