package calibration

/** States of the calibration flow. */
sealed interface CalibrationState

/** No calibration runs. */
object IdleState : CalibrationState

/** The binoculars run the calibration; the user turns around with them. */
object RunningState : CalibrationState

/** The calibration is over on the binoculars and its result is being read. */
object ReadingResultState : CalibrationState

/** The names the controller and the flow screen give the failed and finished states. */
typealias FailedState = Failed
typealias FinishedState = Finished
