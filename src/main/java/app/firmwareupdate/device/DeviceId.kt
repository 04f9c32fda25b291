@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package app.firmwareupdate.device

import kotlin.uuid.Uuid

/** The peripheral id of the binocular that a firmware update step works on. */
data class DeviceId(val uuid: Uuid)
