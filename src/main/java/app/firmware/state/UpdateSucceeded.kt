package app.firmware.state

import version.UniSoftVersion

/**
 * Update status that holds the UniSoftVersion installed by the update.
 */
data class Success(val newVersion: UniSoftVersion) : UniFirmwareUpdateStatus()
