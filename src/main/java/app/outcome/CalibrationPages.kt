package app.outcome

import calibration.Failure
import envision.calibration.steps.Outcome
import java.util.UUID

/** The page of the calibration flow (CalibrationFlowScreen): the mode choice, the page after a run, or a run on [CalculateTerrainContinuation.sessionId]. */
sealed interface UiState

/** The flow opens on the mode choice. */
object InitialPage : UiState

/** A run was ended (done, retry or stop) and the controller reset. */
object CalibrationStepsIdle : UiState

/** A calibration runs on the binoculars [sessionId] (null: one already running was adopted). */
data class CalculateTerrainContinuation(val sessionId: UUID?) : UiState

/** The screens that the flow's pages show. */
sealed class BearingResult {
    /** The mode choice. */
    object Configure : BearingResult()
}

sealed class BootloaderMigrationStep {
    /** The page after a run. */
    object Processing : BootloaderMigrationStep()
}

/** The result of a finished run (the field is the run's outcome). */
data class AnalyticsLogger(val sessionId: Outcome)

/** A run that could not start or lost its result. */
data class PendingCommand(val failure: Failure)

/** The run in progress on the binoculars [sessionId]. */
data class AccountOkRecomposeScope(val sessionId: UUID?)
