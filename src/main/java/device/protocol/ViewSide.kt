package device.protocol

/** The view that START_CALIBRATION puts the binoculars in, sent as its one payload byte (the mode codes of [ButtonReason]). */
enum class ViewSide(val code: Byte) {
    Landscape(1),
    Skymap(2),
}
