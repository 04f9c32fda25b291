package calibration

import device.protocol.CalibrationStep
import java.util.UUID
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/** Suspends until [sessionFlow] matches [connector], then reports readiness. */
internal suspend fun isSessionReady(
    sessionFlow: StateFlow<UUID?>,
    connector: CalibrationStep,
): Boolean {
    // Returns true only once a match appears; otherwise it suspends until cancelled.
    sessionFlow.first { running -> running == connector.value }
    return true
}
