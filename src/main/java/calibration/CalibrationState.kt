package calibration

/** States of the calibration flow. */
sealed interface CalibrationState
