/*
 * Ends calibration for sessionId by handing it directly to stopCalibration.
 */
package calibration

import java.util.UUID

internal suspend fun CalibrationController.finishCalibration(
    sessionId: UUID,
) {
    stopCalibration(sessionId)
}
