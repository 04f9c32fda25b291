/*
 * Reports the new software version as a ProgressState subtype.
 */
package app.firmware.state

import version.UniSoftVersion

data class UpdateSucceeded(val newVersion: UniSoftVersion) : ProgressState()
