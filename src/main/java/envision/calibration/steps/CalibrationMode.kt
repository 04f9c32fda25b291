package envision.calibration.steps

/** Where the user aims the binoculars during the 360° calibration: over the landscape or at the sky. */
enum class CalibrationMode(val analyticsName: String) {
    LANDSCAPE("landscape"),
    SKYMAP("skymap"),
}
