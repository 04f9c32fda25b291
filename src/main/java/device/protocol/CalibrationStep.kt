package device.protocol

/** The mode that the binoculars report in their status, under the name the calibration reads. */
typealias CalibrationStep = ButtonReason
