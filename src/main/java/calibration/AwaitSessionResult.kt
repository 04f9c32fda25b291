package calibration

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import java.util.UUID
import kotlinx.coroutines.flow.first

/**
 * Waits until the session [sessionId] is over, resets the state to
 * [Idle] and then reads the result.
 */
internal suspend fun CalibrationController.awaitSessionResult(sessionId: UUID) {
    // Suspends until this session's flow first emits false.
    envisionSession.appSession.sessionFlow(sessionId).first { running ->
        !running
    }
    AppLogger.instance.logInfo("[Calib360] adopted session over \u2014 reading the result", category = LogCategory.EnvisionSession)
    // State returns to Idle before the result is read.
    state.value = Idle
    readResult(sessionId)
}
