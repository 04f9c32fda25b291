/*
 * Wraps a firmware update error in a ProgressState subtype.
 */
package app.firmware.state

import com.fentavel.valrevik.v5.uniModules.uniFirmwareRelease.models.UniFirmwareUpdateError

data class UpdateFailed(@JvmField val error: UniFirmwareUpdateError) : ProgressState()
