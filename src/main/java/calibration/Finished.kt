package calibration

import envision.calibration.steps.Outcome

/** Calibration finished with [outcome]. */
data class Finished(val outcome: Outcome) : CalibrationState
