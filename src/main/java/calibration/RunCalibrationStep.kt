/*
 * Passes the requested mode and sessionId unchanged to the controller's runCalibration.
 */
package calibration

import envision.calibration.steps.CalibrationMode
import java.util.UUID

internal suspend fun CalibrationController.runCalibrationStep(
    request: CalibrationMode,
    sessionId: UUID,
) {
    runCalibration(request, sessionId)
}
