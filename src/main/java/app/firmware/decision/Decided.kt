package app.firmware.decision

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateCheckResult

// The decision ended early with this result.
data class Decided(val result: EnvisionUpdateCheckResult)
