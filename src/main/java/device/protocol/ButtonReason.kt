package device.protocol

/**
 * The mode that the binoculars report in their status (DeviceStatus.modeRaw, read unsigned), in
 * the order that the session's mode labels follow. The codes are inferred: no file of the
 * program names them.
 */
enum class ButtonReason(@JvmField val code: Int) {
    PowerUp(0),
    Landscape(1),
    Skymap(2),
    Compass(3),
    ShutdownCharging(4),
    PowerSaving(5),
    AnchorCalibration(6),
    Playlist(7),
}
