package app.envision.session

/** What reading a binocular's anchor calibration gave (EnvisionCalibrator.runAnchorCalibration). */
sealed interface AnchorCalibrationOutcome

/** The binoculars hold no calibration: they wait for one. */
data object NotCalibrated : AnchorCalibrationOutcome

/** The firmware refuses the anchor read (154). */
data object Unsupported : AnchorCalibrationOutcome

/** The binoculars hold a calibration. */
data object Calibrated : AnchorCalibrationOutcome

/** No session for the binoculars, or no readable answer. */
data object Unread : AnchorCalibrationOutcome
