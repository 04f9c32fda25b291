package app.outcome

import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import calibration.CalibrationController
import calibration.IdleState
import device.protocol.CalibrationStep
import java.util.UUID

/**
 * For an anchor calibration: if the controller is idle and the device already runs an anchor
 * calibration session for [resolvedId], that session is adopted. The page then moves to the
 * running state.
 */
internal suspend fun adoptRunningSession(
    mode: CalibrationStep?,
    resolvedId: UUID?,
    viewModel: CalibrationController,
    scopeId: MutableState<UiState>,
) {
    // Any other mode returns without touching the page state.
    if (mode == CalibrationStep.AnchorCalibration) {
        // Adoption happens only while idle, so a run the controller already owns is never
        // replaced.
        if (resolvedId != null && viewModel.state.value == IdleState) {
            val deviceMode =
                viewModel.envisionSession.store.statusFlow(resolvedId).value?.resolveMode()
            if (deviceMode == CalibrationStep.AnchorCalibration) {
                AppLogger.info(
                    "[Calib360] adopting a session already running on the binocular",
                    LogCategory.EnvisionSession,
                )
                viewModel.adoptExistingSession(resolvedId)
            }
        }
        // The page moves to the running state even when nothing was adopted. The type check keeps
        // an existing continuation, and its session id, from being overwritten with null.
        if (scopeId.value !is CalculateTerrainContinuation) scopeId.value = CalculateTerrainContinuation(null)
    }
}
