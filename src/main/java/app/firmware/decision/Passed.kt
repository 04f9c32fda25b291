package app.firmware.decision

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest

// The pre-checks passed; the decision goes on with this manifest.
data class Passed(val manifest: EnvisionFirmwarePackageManifest)
