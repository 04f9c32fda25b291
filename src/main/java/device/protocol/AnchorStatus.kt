package device.protocol

/** The outcome of an anchor calibration, as AnchorTelemetry.status() reads it from its flags. */
enum class AnchorStatus {
    Success,
    NoCalibration,
    NothingChanged,
    SaveFailed,
}
