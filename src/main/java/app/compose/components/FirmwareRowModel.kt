package app.compose.components

/**
 * The state that the firmware update row and screen show (DownloadingState, in its own file, is
 * one more). UpdateStateMapper maps the update progress onto these; UniFirmwareUpdateScreen draws
 * each one.
 */
abstract class FirmwareRowModel

/** Checking for a new firmware. */
object FirmwareRowNone : FirmwareRowModel()

/** The device already runs the latest firmware. */
object FirmwareRowInstalled : FirmwareRowModel()

/** An update is available: its version and release notes. */
data class IdleState(val version: String, val releaseNotes: List<String>?) : FirmwareRowModel()

data class DownloadFailed(val message: String) : FirmwareRowModel()

/** The firmware is being checked, transferred or applied. */
object EmptyUiState : FirmwareRowModel()

/** The device reboots into the new firmware. */
object FirmwareRowReady : FirmwareRowModel()

/** The update state is not known yet. */
object FirmwareRowIdle : FirmwareRowModel()

/** The update succeeded. */
object FirmwareRowInstalling : FirmwareRowModel()

data class FailedState(val errorCode: String, val errorMessage: String) : FirmwareRowModel()
