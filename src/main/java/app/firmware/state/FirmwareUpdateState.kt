package app.firmware.state

/** The telescope firmware update's state as FirmwareUpdateStore publishes it: one of the ProgressState kinds. */
typealias FirmwareUpdateState = ProgressState

/** No update running: the state at start and after reset. */
object CancelledState : ProgressState()

/** The embedded firmware's version is being checked against the telescope's. */
object CheckingState : ProgressState()

/** The firmware file is downloaded; the update has not reported its next step yet. */
object FirmwareUpdateStateUnknown : ProgressState()

/** The update has finished on the telescope. */
object DoneState : ProgressState()
