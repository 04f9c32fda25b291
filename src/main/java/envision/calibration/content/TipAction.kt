package envision.calibration.content

/** What a tip's action button does. */
enum class TipAction {
    OpenCalibration
}
