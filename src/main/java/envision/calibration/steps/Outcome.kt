package envision.calibration.steps

/** What a finished calibration reports, read from the anchor telemetry's status. */
sealed interface Outcome

/** The name the calibration controller gives the outcome. */
typealias CalibrationOutcome = Outcome

/** A new calibration was saved with [score] (tenths) over [sectors] sectors. */
data class ScoredOutcome(val score: Int, val sectors: Int) : Outcome

/** The calibration already held stays. */
object SuccessOutcome : Outcome

/** No calibration was made. */
object PendingOutcome : Outcome

/** The calibration wasn't saved. */
object CancelledOutcome : Outcome
