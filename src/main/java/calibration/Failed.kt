package calibration

/** A calibration attempt failed with [failure]. */
data class Failed(val failure: Failure) : CalibrationState
